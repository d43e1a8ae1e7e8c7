package com.renmerex.rastawallpaper.reggae.music.art.wallpaper;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts the given spacing between neighbouring items: half of it on each side of every item.
 */
public class SpacingItemDecoration
		extends RecyclerView.ItemDecoration {
	private final int halfSpacing;

	public SpacingItemDecoration(final Context context, final float spacingDp) {
		halfSpacing = DimensionUtils.dpToPx(context, spacingDp) / 2;
	}

	@Override
	public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
		outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
	}
}
