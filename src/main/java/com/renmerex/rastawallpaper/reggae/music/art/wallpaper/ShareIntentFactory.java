package com.renmerex.rastawallpaper.reggae.music.art.wallpaper;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;

public final class ShareIntentFactory {
	/**
	 * @return A chooser that shares the app's store page.
	 */
	public static Intent createShareIntent(final Context context) {
		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
		intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
		return Intent.createChooser(intent, context.getString(R.string.share_using));
	}

	/**
	 * @return Whether the device, or its policy, does not let the app set the wallpaper.
	 */
	public static boolean isWallpaperDisabled() {
		final WallpaperManager manager = WallpaperManager.getInstance(AndromoApplication.getInstance());
		return !manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed();
	}
}
