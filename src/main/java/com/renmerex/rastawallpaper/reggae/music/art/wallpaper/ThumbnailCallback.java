package com.renmerex.rastawallpaper.reggae.music.art.wallpaper;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Sets a picture that loaded later, but only while the view's tag still names that photo, so a
 * recycled view keeps the photo it shows now.
 */
final class ThumbnailCallback {
	private final ImageView imageView;
	private final String photo;

	ThumbnailCallback(final ImageView imageView, final String photo) {
		this.imageView = imageView;
		this.photo = photo;
	}

	void onThumbnailLoaded(final BitmapDrawable drawable) {
		if (photo.equals(imageView.getTag())) {
			imageView.setImageDrawable(drawable);
		}
	}
}
