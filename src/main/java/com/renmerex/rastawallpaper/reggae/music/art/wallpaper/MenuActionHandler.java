package com.renmerex.rastawallpaper.reggae.music.art.wallpaper;

import android.view.MenuItem;

import java.util.Arrays;

/**
 * Menu actions that every screen shares.
 */
public final class MenuActionHandler {
	/**
	 * @return The screen's place in its list of activity classes, or -1 when it is not there.
	 */
	public static int getIntentIndex(final AndromoActivity activity) {
		return Arrays.asList(activity.getActivityClasses()).indexOf(activity.getLocalClassName());
	}

	/**
	 * Up leaves a detail screen.
	 *
	 * @return True if the item was handled.
	 */
	public static boolean handleOptionsItem(final AndromoActivity activity, final MenuItem item) {
		if (item.getItemId() == android.R.id.home && activity.isDetailActivity()) {
			activity.finish();
			return true;
		}
		return false;
	}
}
