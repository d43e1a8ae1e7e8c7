/*
 * Picks a grid column count whose column width comes closest to a reference column width, and
 * recomputes it each time the list is attached. computeSpanCount divides the ScreenUtils reference
 * width by the stored count, then tests wider counts against the list's real width. While the list
 * still has zero width, it returns the stored count and defers to a one-shot layout listener. The
 * result is stored back, so the count never drops below its previous value.
 */
package com.renmerex.rastawallpaper.reggae.music.art.wallpaper;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager
		extends GridLayoutManager {
	protected WeakReference<RecyclerView> recyclerRef = new WeakReference<>(null);

	protected int spanCount;

	public ColumnGridLayoutManager(final Context context, final int spanCount) {
		super(context, spanCount);
	}

	public void setSpanCount(final int spanCount) {
		super.setSpanCount(spanCount);

		this.spanCount = spanCount;
	}

	@Override
	public void onAttachedToWindow(final RecyclerView view) {
		super.onAttachedToWindow(view);

		recyclerRef = new WeakReference<>(view);
		setSpanCount(computeSpanCount(spanCount));
	}

	@Override
	public void onDetachedFromWindow(final RecyclerView view, final RecyclerView.Recycler recycler) {
		super.onDetachedFromWindow(view, recycler);

		recyclerRef = new WeakReference<>(null);
	}

	protected final int computeSpanCount(final int minSpanCount) {
		final RecyclerView recyclerView = recyclerRef.get();
		if (recyclerView == null) {
			return minSpanCount;
		}
		if (recyclerView.getWidth() == 0) {
			recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(recyclerView));
			return minSpanCount;
		}

		final Context context = recyclerView.getContext();

		if (ScreenUtils.hasReferenceWidth(context)) {
			final int width = recyclerView.getWidth();

			// minSpanCount must be positive, since it divides here.
			final int expectedColWidth = ScreenUtils.getReferenceWidth(context) / minSpanCount;

			int finalCols = minSpanCount;
			int lowestDiff = Integer.MAX_VALUE;

			int prevDiff = Integer.MAX_VALUE;
			// Tries up to nine counts from the minimum and stops once the gap starts growing.
			// Example: width 1080, expected 360, minimum 2. Two columns give a gap of 180, three
			// give 0 and four give 90, so the loop stops and 3 is returned.
			for (int col = minSpanCount; col < minSpanCount + 9; col++) {
				final int colWidth = width / col;
				final int diff = Math.abs(colWidth - expectedColWidth);

				if (diff < lowestDiff) {
					finalCols = col;
					lowestDiff = diff;
				}
				else if (diff > prevDiff) {
					break;
				}

				prevDiff = diff;
			}

			return finalCols;
		}
		else {
			recyclerView.getWidth();
			return minSpanCount;
		}
	}

	protected final class GlobalLayoutListener
			implements ViewTreeObserver.OnGlobalLayoutListener {
		private RecyclerView recyclerView;

		public GlobalLayoutListener(final RecyclerView recyclerView) {
			this.recyclerView = recyclerView;
		}

		@SuppressWarnings("deprecation")
		@Override
		public final void onGlobalLayout() {
			final RecyclerView recyclerView = this.recyclerView;
			// Removes itself first so it runs only once; before API 16 the method had the older
			// name.
			if ((Build.VERSION.SDK_INT < 16)) {
				recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
			else {
				recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}

			final GridLayoutManager layoutManager = (GridLayoutManager) this.recyclerView.getLayoutManager();
			layoutManager.setSpanCount(computeSpanCount(spanCount));
		}
	}
}
