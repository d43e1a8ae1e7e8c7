package com.renmerex.rastawallpaper.reggae.music.art.wallpaper;

import android.os.Bundle;

/**
 * Base of list screens: sets up its layout as it is created.
 */
public abstract class AndromoRecyclerActivity
		extends AndromoActivity {
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupActivity();
	}
}
