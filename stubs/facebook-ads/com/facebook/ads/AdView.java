/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which cannot be had here.
 * Only the members the app calls; it loads no real ads. See README.md.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A banner: once loaded it shows a plain labelled strip of its size's height. */
public class AdView extends FrameLayout implements Ad {
	private final String placementId;
	private final AdSize adSize;
	private final AdRequest request = new AdRequest();

	public AdView(Context context, String placementId, AdSize adSize) {
		super(context);
		this.placementId = placementId;
		this.adSize = adSize;
	}

	public LoadConfig buildLoadAdConfig() {
		return new LoadConfig();
	}

	public void loadAd(LoadConfig config) {
		request.load(this, placementId, config.listener, new Runnable() {
			@Override
			public void run() {
				final TextView label = new TextView(getContext());
				label.setText("Ad");
				label.setTextColor(Color.BLACK);
				label.setGravity(Gravity.CENTER);
				label.setBackgroundColor(Color.LTGRAY);
				label.setHeight((int) (adSize.getHeight() * getResources().getDisplayMetrics().density + 0.5f));
				addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
		});
	}

	public void destroy() {
		request.cancel();
	}

	public static final class LoadConfig {
		AdListener listener;

		public LoadConfig withAdListener(AdListener listener) {
			this.listener = listener;
			return this;
		}

		public LoadConfig build() {
			return this;
		}
	}
}
