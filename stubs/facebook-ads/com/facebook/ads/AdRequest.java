/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which cannot be had here.
 * Only the members the app calls; it loads no real ads. See README.md.
 */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * One load of an ad: it answers on the main thread, loaded for a placement id and an error for an
 * empty one, unless the ad is destroyed first.
 */
final class AdRequest {
	static final int NO_FILL = 1001;

	private final Handler handler = new Handler(Looper.getMainLooper());

	void load(final Ad ad, final String placementId, final AdListener listener, final Runnable onLoaded) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				if (placementId == null || placementId.isEmpty()) {
					listener.onError(ad, new AdError(NO_FILL, "No fill: empty placement id"));
				}
				else {
					onLoaded.run();
					listener.onAdLoaded(ad);
				}
			}
		});
	}

	void post(Runnable runnable) {
		handler.post(runnable);
	}

	void cancel() {
		handler.removeCallbacksAndMessages(null);
	}
}
