package com.renmerex.rastawallpaper.reggae.music.art.wallpaper;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Pager of the photo viewer.
 */
public class PhotoViewPager
		extends ViewPager {
	/**
	 * The page view that last took the user's touch; cleared when another page is selected.
	 */
	View activeTarget;

	public PhotoViewPager(final Context context) {
		super(context);
	}

	public PhotoViewPager(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public void showPage(final int position, final boolean smoothScroll) {
		setCurrentItem(position, smoothScroll);
	}
}
