/*
 * Draws a centred row of dots for a ViewPager's pages, sized from the adapter count and repainted
 * when the pager reports a newly selected page.
 */
package com.alvadex.foodpost.frame.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One dot per page of a ViewPager, the current page highlighted.
 */
public class CircleIndicator extends View {
	private static final int COLOR_NORMAL = 0xFFCCCCCC, COLOR_SELECTED = 0xFFFF8800;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mRadius, mGap;
	private ViewPager mViewPager;

	public CircleIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		// Dot radius 4dp and gap 8dp, converted to pixels with the screen density.
		mRadius = 4 * density;
		mGap = 8 * density;
	}

	public void setViewPager(ViewPager viewPager) {
		mViewPager = viewPager;
		// Each call adds another listener to the pager.
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				invalidate();
			}
		});
		requestLayout();
		invalidate();
	}

	private int getCount() {
		return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getCount();
		// Example at density 2 with 3 pages: radius 8 and gap 16 give 3×16 + 2×16 = 80 pixels wide
		// and 16 high, plus padding.
		int w = (int) (count * 2 * mRadius + Math.max(0, count - 1) * mGap) + getPaddingLeft() + getPaddingRight();
		int h = (int) (2 * mRadius) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = getCount();
		if (count == 0) return;
		float total = count * 2 * mRadius + (count - 1) * mGap;
		// x starts at the first dot's centre, offset so the whole row sits in the middle of the
		// padded width.
		float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2 + mRadius;
		float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		int current = mViewPager.getCurrentItem();
		for (int i = 0; i < count; i++, x += 2 * mRadius + mGap) {
			// Only the dot for getCurrentItem is highlighted.
			mPaint.setColor(i == current ? COLOR_SELECTED : COLOR_NORMAL);
			canvas.drawCircle(x, y, mRadius, mPaint);
		}
	}
}
