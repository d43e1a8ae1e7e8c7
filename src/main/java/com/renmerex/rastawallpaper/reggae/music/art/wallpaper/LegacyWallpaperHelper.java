package com.renmerex.rastawallpaper.reggae.music.art.wallpaper;

import android.app.Activity;
import android.content.Intent;

/**
 * The older ways to set a wallpaper: the system's wallpaper picker (ACTION_SET_WALLPAPER) when no
 * app takes the "Set as" chooser.
 */
public final class LegacyWallpaperHelper {
	/**
	 * Below API 9 there is no "Set as" chooser to prefer.
	 */
	public static boolean isChooserPreferred() {
		return false;
	}

	public static boolean isFallbackAvailable() {
		final AndromoApplication app = AndromoApplication.getInstance();
		return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(app.getPackageManager()) != null;
	}

	public static void startFallback(final Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
