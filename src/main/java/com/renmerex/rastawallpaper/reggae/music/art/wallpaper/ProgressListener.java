package com.renmerex.rastawallpaper.reggae.music.art.wallpaper;

/**
 * Told the position of the photo the user picked.
 */
public interface ProgressListener {
	void onProgress(int position);
}
