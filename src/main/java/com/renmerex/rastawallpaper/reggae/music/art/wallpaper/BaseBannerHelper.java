package com.renmerex.rastawallpaper.reggae.music.art.wallpaper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Puts an ad network's banner layout into a screen's ad container and loads a banner there; a
 * banner that cannot load leaves no empty space behind.
 */
public abstract class BaseBannerHelper {
	/**
	 * @return True once a load request has started.
	 */
	protected abstract boolean loadBanner(Activity activity, View adContainer);

	protected abstract boolean isBannerEnabled();

	protected abstract void handleActivityDestroyed(Activity activity);

	protected abstract int getLayoutResId();

	final boolean showBanner(final Activity activity, final LinearLayout container) {
		if (container == null || !isBannerEnabled()) {
			return false;
		}
		final View adContainer = activity.getLayoutInflater().inflate(getLayoutResId(), container, false);
		container.addView(adContainer);
		if (!loadBanner(activity, adContainer)) {
			container.removeView(adContainer);
			return false;
		}
		return true;
	}

	protected final void onBannerFailed(final Activity activity, final View adContainer) {
		final ViewGroup parent = (ViewGroup) adContainer.getParent();
		if (parent != null) {
			parent.removeView(adContainer);
		}
	}

	protected void onBannerLoaded() {
		// A loaded banner is already in place.
	}
}
