// Stand-in for Android-PickerView (com.bigkoo.pickerview.lib.WheelView): a vertical wheel drawn in code; it shows
// the current item with two neighbours each side and moves by dragging (a fling adds a few items).
package com.bigkoo.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.bigkoo.pickerview.adapter.WheelAdapter;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;

import java.lang.reflect.Method;

public class WheelView extends View {
	private static final int SIDE = 2;
	private WheelAdapter adapter;
	private OnItemSelectedListener listener;
	private String label;
	private boolean cyclic = true;
	private boolean itemSizeSame;
	private int current;
	private float offset, lastY;
	private int startItem;
	private VelocityTracker tracker;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint line = new Paint();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
		line.setColor(0xFFD5D5D5);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		current = Math.max(0, Math.min(current, count() - 1));
		offset = 0;
		requestLayout();
		invalidate();
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public void setCurrentItem(int index) {
		current = Math.max(0, Math.min(index, count() - 1));
		offset = 0;
		invalidate();
	}

	public int getCurrentItem() {
		return current;
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		this.listener = listener;
	}

	public void setLabel(String label) {
		this.label = label;
		requestLayout();
		invalidate();
	}

	public void setTextSize(float size) {
		paint.setTextSize(size * getResources().getDisplayMetrics().scaledDensity);
		requestLayout();
		invalidate();
	}

	/** Measure the width from the first item only (all items are alike). */
	public void setItemSizeSame(boolean same) {
		itemSizeSame = same;
		requestLayout();
	}

	private int count() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private float itemHeight() {
		return paint.getTextSize() * 2.2f;
	}

	private String text(int index) {
		Object item = adapter.getItem(index);
		if (item == null) return "";
		if (item instanceof Integer) return String.format("%02d", item);
		try {
			// Here any item with a public getPickerViewText method is shown through that method.
			// Android-PickerView uses it only for items that implement its IPickerViewData
			// interface and shows other items through toString.
			Method m = item.getClass().getMethod("getPickerViewText");
			m.setAccessible(true);
			return String.valueOf(m.invoke(item));
		} catch (Exception e) {
			return item.toString();
		}
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		int n = count();
		float w = 0;
		for (int i = 0; i < (itemSizeSame ? Math.min(n, 1) : n); i++) w = Math.max(w, paint.measureText(text(i)));
		if (label != null) w += paint.measureText(label) * 2;
		int width = (int) (w + paint.getTextSize() * 2) + getPaddingLeft() + getPaddingRight();
		int height = (int) (itemHeight() * (SIDE * 2 + 1)) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthSpec), resolveSize(height, heightSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = itemHeight(), cx = getWidth() / 2f, cy = getHeight() / 2f;
		canvas.drawLine(0, cy - h / 2, getWidth(), cy - h / 2, line);
		canvas.drawLine(0, cy + h / 2, getWidth(), cy + h / 2, line);
		int n = count();
		float base = (paint.descent() + paint.ascent()) / 2;
		for (int i = -SIDE - 1; i <= SIDE + 1 && n > 0; i++) {
			int index = current + i;
			if (cyclic) index = ((index % n) + n) % n;
			else if (index < 0 || index >= n) continue;
			float y = cy + i * h + offset;
			float away = Math.min(1, Math.abs(y - cy) / (h * (SIDE + 1)));
			paint.setColor(Color.argb((int) (255 * (1 - away * 0.8f)), 0x33, 0x33, 0x33));
			String s = text(index);
			canvas.drawText(s, cx, y - base, paint);
			if (i == 0 && label != null) {
				paint.setTextAlign(Paint.Align.LEFT);
				canvas.drawText(label, cx + paint.measureText(s) / 2 + paint.getTextSize() / 4, cy - base, paint);
				paint.setTextAlign(Paint.Align.CENTER);
			}
		}
	}

	private boolean step(int d) {
		int n = count(), c = current + d;
		if (cyclic) c = ((c % n) + n) % n;
		else c = Math.max(0, Math.min(c, n - 1));
		boolean moved = c != current || cyclic;
		current = c;
		return moved;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (count() == 0) return false;
		float h = itemHeight();
		switch (e.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
				tracker = VelocityTracker.obtain();
				tracker.addMovement(e);
				lastY = e.getY();
				startItem = current;
				return true;
			case MotionEvent.ACTION_MOVE:
				if (tracker != null) tracker.addMovement(e);
				offset += e.getY() - lastY;
				lastY = e.getY();
				while (offset >= h && step(-1)) offset -= h;
				while (offset <= -h && step(1)) offset += h;
				if (Math.abs(offset) >= h) offset = Math.signum(offset) * h / 3;
				invalidate();
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				int fling = 0;
				if (tracker != null) {
					tracker.addMovement(e);
					tracker.computeCurrentVelocity(1000);
					fling = (int) (-tracker.getYVelocity() * 0.15f / h);
					tracker.recycle();
					tracker = null;
				}
				if (offset > h / 2) step(-1);
				else if (offset < -h / 2) step(1);
				if (fling != 0) step(fling);
				offset = 0;
				invalidate();
				if (current != startItem && listener != null) listener.onItemSelected(current);
				return true;
		}
		return super.onTouchEvent(e);
	}
}
