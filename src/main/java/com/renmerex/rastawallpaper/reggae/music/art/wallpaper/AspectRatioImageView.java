/*
 * Sizes an ImageView to its drawable's intrinsic aspect ratio, fitting the width, the height or
 * both as the aspectFit flags pick. The constructor reads the flags, an optional ancestor id and
 * two ratios from XML. onMeasure takes the space the parent offers minus padding, may shrink it to
 * a fraction of that ancestor's size, and derives the other side from the drawable's proportions.
 * With no drawable, a non-positive intrinsic size or no flag set, the normal ImageView measure
 * runs unchanged.
 */
package com.renmerex.rastawallpaper.reggae.music.art.wallpaper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class AspectRatioImageView
		extends ImageView {
	/**
	 * Id of the ancestor whose size caps this view; -1 means none was set, and the ancestor search
	 * is skipped.
	 */
	private final int parentId;
	/**
	 * Fractions of that ancestor's width and height; both default to 1, and while both stay 1 no
	 * cap is applied.
	 */
	private final double widthRatio, heightRatio;
	private final boolean useHeight, useWidth;

	public AspectRatioImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyle, 0);
		// aspectFit is a bit mask: 0x01 enables width fitting and 0x02 enables height fitting,
		// so 3 enables both.
		useWidth = (a.getInt(R.styleable.AspectRatioImageView_aspectFit, 0) & 0x01) == 0x01;
		useHeight = (a.getInt(R.styleable.AspectRatioImageView_aspectFit, 0) & 0x02) == 0x02;

		parentId = a.getResourceId(R.styleable.AspectRatioImageView_aspectParentId, -1);
		widthRatio = a.getFloat(R.styleable.AspectRatioImageView_aspectWidthRatio, 1.0f);
		heightRatio = a.getFloat(R.styleable.AspectRatioImageView_aspectHeightRatio, 1.0f);
		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int wMode = MeasureSpec.getMode(widthMeasureSpec);
		final int hMode = MeasureSpec.getMode(heightMeasureSpec);

		final int wSize = MeasureSpec.getSize(widthMeasureSpec);
		final int hSize = MeasureSpec.getSize(heightMeasureSpec);

		final int pWidth = getPaddingLeft() + getPaddingRight();
		final int pHeight = getPaddingTop() + getPaddingBottom();

		double maxWidth = MeasureSpec.getSize(widthMeasureSpec) - pWidth;
		double maxHeight = MeasureSpec.getSize(heightMeasureSpec) - pHeight;

		if (parentId != -1 && (widthRatio != 1 || heightRatio != 1)) {
			View tmp = (View) getParent();
			// Stops at the first ancestor whose id matches; tmp ends null when none does, also
			// past the window root, whose parent is not a View.
			while (tmp != null) {
				if (tmp.getId() == parentId) {
					break;
				}
				tmp = tmp.getParent() instanceof View ? (View) tmp.getParent() : null;
			}

			if (tmp != null && tmp.getId() == parentId) {
				ViewGroup.LayoutParams parentParams = tmp.getLayoutParams();
				if (parentParams != null) {
					double wc;
					// A positive layout width is a fixed pixel size; match_parent and wrap_content
					// are negative constants, so they fall back to the measured width. Example: an
					// ancestor 1000 px wide, ratio 0.5 and padding 20 give a cap of 480.
					if (parentParams.width > 0) {
						wc = parentParams.width * widthRatio - pWidth;
					} else {
						wc = tmp.getMeasuredWidth() * widthRatio - pWidth;
					}

					double hc;
					if (parentParams.height > 0) {
						hc = parentParams.height * heightRatio - pHeight;
					} else {
						hc = tmp.getMeasuredHeight() * heightRatio - pHeight;
					}
					// The cap only narrows the space; a non-positive result, as from an ancestor
					// not yet measured, leaves the space as it was.
					if (wc > 0 && maxWidth > wc) {
						maxWidth = wc;
					}
					if (hc > 0 && maxHeight > hc) {
						maxHeight = hc;
					}
				}
			}
		}

		final Drawable dr = getDrawable();
		if (dr != null) {
			if (useWidth && useHeight) {
				double dWidth = dr.getIntrinsicWidth();
				double dHeight = dr.getIntrinsicHeight();

				if (dWidth > 0 && dHeight > 0) {
					// Scales by the smaller factor so both sides fit, then rounds to the nearest
					// pixel. Example: room of 480 by 600 and a 200 by 100 drawable give factors
					// 2.4 and 6, so 2.4 wins and the size is 480 by 240 plus padding.
					final double relative = Math.min(Math.abs(maxWidth / dWidth), Math.abs(maxHeight / dHeight));
					dWidth *= relative;
					dHeight *= relative;

					int heightSize, widthSize;
					widthSize = (int) (dWidth + 0.5) + pWidth;
					heightSize = (int) (dHeight + 0.5) + pHeight;
					widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
					heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
					return;
				}
			} else if (useWidth) {
				final double dWidth = dr.getIntrinsicWidth();
				if (dWidth > 0) {
					final double dHeight = dr.getIntrinsicHeight();

					// Only the height is forced; the width spec passes on as given. Example: 480
					// px of room and a 200 by 100 drawable give a height of 240 plus padding.
					double height = maxWidth * dHeight / dWidth;
					int heightSize = (int) (height + 0.5) + pHeight;
					heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
					return;
				}
			} else if (useHeight) {
				final double dHeight = dr.getIntrinsicHeight();
				if (dHeight > 0) {
					final double dWidth = dr.getIntrinsicWidth();

					// Mirror of the width case: only the width spec is replaced.
					double width = maxHeight * dWidth / dHeight;
					int widthSize = (int) (width + 0.5) + pWidth;
					widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
					return;
				}
			} else {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				return;
			}
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
