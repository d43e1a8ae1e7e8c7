package com.renmerex.rastawallpaper.reggae.music.art.wallpaper;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts a screen, showing a ready interstitial ad first; the screen then opens when the ad
 * closes.
 */
final class ActivityStarter {
	static void start(final Activity activity, final Intent intent) {
		final InterstitialHelperBase interstitial = AdLoader.interstitial;
		if (interstitial == null || !interstitial.show(activity, intent)) {
			activity.startActivity(intent);
		}
	}
}
