package com.renmerex.rastawallpaper.reggae.music.art.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Loads an ad network's interstitial and shows it on the way into another screen, which opens
 * when the ad closes.
 */
public abstract class InterstitialHelperBase {
	/**
	 * The helper whose ad is on screen, if any.
	 */
	static InterstitialHelperBase activeHelper;

	private Activity loadActivity;
	private Activity showActivity;
	private Intent pendingIntent;

	protected abstract int getLayoutId();

	public abstract String getNetworkName();

	protected abstract boolean isNetworkEnabled();

	protected abstract boolean isReadyToShow(Context context);

	protected abstract boolean loadInterstitial(Activity activity);

	protected abstract void onActivityDestroyed(Activity activity);

	protected abstract void releaseAd();

	protected abstract boolean showInterstitial(Activity activity);

	/**
	 * Loads an ad unless one is ready.
	 */
	final void load(final Activity activity) {
		if (!isReadyToShow(activity) && loadInterstitial(activity)) {
			loadActivity = activity;
		}
	}

	/**
	 * @return True if the ad is showing; the intent then starts when it closes.
	 */
	final boolean show(final Activity activity, final Intent intent) {
		if (!isReadyToShow(activity) || !showInterstitial(activity)) {
			return false;
		}
		activeHelper = this;
		showActivity = activity;
		pendingIntent = intent;
		return true;
	}

	final void activityDestroyed(final Activity activity) {
		if (activity == loadActivity) {
			loadActivity = null;
			onActivityDestroyed(activity);
		}
	}

	protected void onAdFailed() {
		// Nothing was shown, so nothing waits for this ad.
	}

	protected void onAdClosed() {
		if (pendingIntent != null) {
			showActivity.startActivity(pendingIntent);
		}
		pendingIntent = null;
		showActivity = null;
	}
}
