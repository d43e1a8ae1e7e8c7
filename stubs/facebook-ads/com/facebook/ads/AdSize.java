/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which cannot be had here.
 * Only the members the app calls; it loads no real ads. See README.md.
 */
package com.facebook.ads;

public final class AdSize {
	public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);
	public static final AdSize BANNER_HEIGHT_90 = new AdSize(90);

	private final int height;

	private AdSize(int height) {
		this.height = height;
	}

	/** Height in dp. */
	public int getHeight() {
		return height;
	}
}
