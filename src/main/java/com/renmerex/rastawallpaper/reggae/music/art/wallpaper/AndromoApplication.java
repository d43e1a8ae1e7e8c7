/*
 * Keeps the running Application in a static field set in onCreate, so getInstance is null before
 * then, and holds a settable EU-user flag.
 */
package com.renmerex.rastawallpaper.reggae.music.art.wallpaper;

import android.app.Application;

public class AndromoApplication
		extends Application {
	private static AndromoApplication instance;
	static boolean euUser;

	public static AndromoApplication getInstance() {
		return instance;
	}

	public static void setEuUser(final boolean isEuUser) {
		euUser = isEuUser;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
