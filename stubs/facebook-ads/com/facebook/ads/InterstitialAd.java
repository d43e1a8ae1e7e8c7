/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which cannot be had here.
 * Only the members the app calls; it loads no real ads. See README.md.
 */
package com.facebook.ads;

import android.content.Context;

/** A full-screen ad: shown, it reports displayed and then dismissed, with nothing on screen. */
public class InterstitialAd implements Ad {
	private final String placementId;
	private final AdRequest request = new AdRequest();
	private InterstitialAdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context, String placementId) {
		this.placementId = placementId;
	}

	public LoadConfig buildLoadAdConfig() {
		return new LoadConfig();
	}

	public void loadAd(LoadConfig config) {
		listener = config.listener;
		request.load(this, placementId, listener, new Runnable() {
			@Override
			public void run() {
				loaded = true;
			}
		});
	}

	public boolean isAdLoaded() {
		return loaded;
	}

	public boolean show() {
		if (!loaded || listener == null) {
			return false;
		}
		loaded = false;
		request.post(new Runnable() {
			@Override
			public void run() {
				listener.onInterstitialDisplayed(InterstitialAd.this);
				listener.onInterstitialDismissed(InterstitialAd.this);
			}
		});
		return true;
	}

	public void destroy() {
		request.cancel();
		loaded = false;
	}

	public static final class LoadConfig {
		InterstitialAdListener listener;

		public LoadConfig withAdListener(InterstitialAdListener listener) {
			this.listener = listener;
			return this;
		}

		public LoadConfig build() {
			return this;
		}
	}
}
