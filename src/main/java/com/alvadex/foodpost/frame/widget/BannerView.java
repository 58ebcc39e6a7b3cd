/*
 * ViewPager that sets its height from its width, auto-advances through a Runnable that reposts
 * itself, and turns single taps into OnBannerClickListener calls for the current page.
 */
package com.alvadex.foodpost.frame.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.alvadex.foodpost.frame.utils.AppConfig;

/**
 * Banner pager: height = width × ratio, auto-advances every AppConfig.BANNER_PLAY_DELAY with
 * wrap-around, and reports single taps on the current page.
 */
public class BannerView extends ViewPager {
	private float mHeightRatio = 0.5f;
	private OnBannerClickListener mListener;
	private final GestureDetector mDetector;
	private final Runnable mScroll = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			// Wraps to the first page: with 3 pages, page 2 moves to 0; with one page or none it
			// only reschedules, so playback starts if pages appear later.
			if (adapter != null && adapter.getCount() > 1)
				setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
			postDelayed(this, AppConfig.BANNER_PLAY_DELAY);
		}
	};

	public interface OnBannerClickListener {
		void onClick(BannerView view, int position);
	}

	public BannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				PagerAdapter adapter = getAdapter();
				if (mListener == null || adapter == null || adapter.getCount() == 0) return false;
				mListener.onClick(BannerView.this, getCurrentItem());
				return true;
			}
		});
	}

	public void setHeightRatio(float ratio) {
		mHeightRatio = ratio;
		requestLayout();
	}

	public void setOnBannerClickListener(OnBannerClickListener listener) {
		mListener = listener;
	}

	public void startAutoScroll() {
		// Removing any pending run first keeps repeated starts from running two timers at once.
		removeCallbacks(mScroll);
		postDelayed(mScroll, AppConfig.BANNER_PLAY_DELAY);
	}

	public void stopAutoScroll() {
		removeCallbacks(mScroll);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees every event but never consumes it, so swipes still reach the pager.
		mDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Example: width 1080 with ratio 0.5 forces an exact height of 540; a width of 0 keeps the
		// parent's height spec.
		if (width > 0)
			heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width * mHeightRatio), MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
