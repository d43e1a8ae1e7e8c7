/*
 * Subclasses FileProvider unchanged under its own class name.
 */
package com.renmerex.rastawallpaper.reggae.music.art.wallpaper;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper
		extends FileProvider {
}
