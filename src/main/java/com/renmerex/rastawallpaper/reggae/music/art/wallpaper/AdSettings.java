package com.renmerex.rastawallpaper.reggae.music.art.wallpaper;

public final class AdSettings {
	/**
	 * Where a banner is placed, with the setting that holds its placement id.
	 */
	public enum AdPlacements {
		CONTENT(R.string.facebook_banner_placement_id);

		final int placementIdResId;

		AdPlacements(final int placementIdResId) {
			this.placementIdResId = placementIdResId;
		}
	}
}
