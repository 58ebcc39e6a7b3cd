/*
 * Shows the clear icon as the right compound drawable only while the field has focus and at least
 * one character, and empties the field when a touch ends over that icon. Text changes and focus
 * changes both call updateClearIcon, which recomputes the icon from the current state each time.
 * onTouchEvent reacts to a tap only when the right slot currently holds mClear.
 */
package com.alvadex.foodpost.frame.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.alvadex.foodpost.R;

/**
 * EditText with a clear icon on the right while it has text and focus; tapping the icon empties it.
 */
public class ClearEditText extends AppCompatEditText {
	private Drawable mClear;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		mClear = ContextCompat.getDrawable(context, R.drawable.ic_clear);
		// setCompoundDrawables draws each drawable at the bounds it already has, so the bounds
		// must be set here or the icon would have no size.
		mClear.setBounds(0, 0, mClear.getIntrinsicWidth(), mClear.getIntrinsicHeight());
		updateClearIcon();
	}

	private void updateClearIcon() {
		if (mClear == null) return;	// called from the super constructor before mClear is set
		Drawable[] d = getCompoundDrawables();
		Drawable right = hasFocus() && length() > 0 ? mClear : null;
		// The left, top and bottom drawables are kept, and the drawables are replaced only when
		// the right slot actually changes, not on every keystroke.
		if (d[2] != right) setCompoundDrawables(d[0], d[1], right, d[3]);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		updateClearIcon();
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		updateClearIcon();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The hit strip runs from where the right drawable starts (total right padding) to the
		// plain right padding, so it covers the icon's width; the vertical position is not
		// checked, and the event still goes to super for the usual cursor and focus handling.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] == mClear
				&& event.getX() >= getWidth() - getTotalPaddingRight() && event.getX() <= getWidth() - getPaddingRight())
			setText("");
		return super.onTouchEvent(event);
	}
}
