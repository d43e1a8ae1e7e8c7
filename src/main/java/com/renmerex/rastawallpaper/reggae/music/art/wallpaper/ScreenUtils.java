package com.renmerex.rastawallpaper.reggae.music.art.wallpaper;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The reference width is the screen's width in portrait, its shorter side, so that a grid turned
 * to landscape keeps its columns about as wide as in portrait.
 */
public final class ScreenUtils {
	public static boolean hasReferenceWidth(final Context context) {
		return getReferenceWidth(context) > 0;
	}

	public static int getReferenceWidth(final Context context) {
		final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return Math.min(metrics.widthPixels, metrics.heightPixels);
	}
}
