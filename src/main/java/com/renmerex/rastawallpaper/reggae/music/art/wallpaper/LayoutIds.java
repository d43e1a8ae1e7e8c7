package com.renmerex.rastawallpaper.reggae.music.art.wallpaper;

/**
 * Identifies each interstitial network's ad slot.
 */
final class LayoutIds {
	static final int facebookInterstitial = 1;
}
