/*
 * Derives the height from the width spec and the drawable's aspect ratio, ignoring the height
 * spec; with no drawable, a drawable of unknown size, or a zero width, it falls back to
 * ImageView's own measuring.
 */
package com.alvadex.foodpost.frame.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose height follows the drawable's aspect ratio for the measured width.
 */
public class ScaleImageView extends ImageView {
	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable d = getDrawable();
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0 || width == 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		int inner = width - getPaddingLeft() - getPaddingRight();
		// Padding is taken off the width and added back to the height; for example, width 400, no
		// padding and a 200x100 drawable give 400*100/200 = 200, and multiplying before dividing
		// keeps the integer precision.
		setMeasuredDimension(width, inner * d.getIntrinsicHeight() / d.getIntrinsicWidth() + getPaddingTop() + getPaddingBottom());
	}
}
