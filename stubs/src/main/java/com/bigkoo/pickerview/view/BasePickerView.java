// Stand-in for Android-PickerView (com.bigkoo.pickerview.view.BasePickerView): a dimmed overlay added to the
// activity's content view, with a white bottom-docked contentContainer that subclasses fill.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BasePickerView {
	protected ViewGroup contentContainer;
	private final ViewGroup decorView;
	private final FrameLayout rootView;

	public BasePickerView(Context context) {
		decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
		rootView = new FrameLayout(context);
		rootView.setBackgroundColor(0x60000000);
		rootView.setClickable(true);
		contentContainer = new FrameLayout(context);
		contentContainer.setBackgroundColor(Color.WHITE);
		contentContainer.setClickable(true);
		rootView.addView(contentContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
	}

	public View findViewById(int id) {
		return contentContainer.findViewById(id);
	}

	public void show() {
		if (!isShowing()) decorView.addView(rootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public boolean isShowing() {
		return rootView.getParent() != null;
	}

	/**
	 * The overlay is removed at once here, while the library's BasePickerView first plays an exit
	 * animation.
	 */
	public void dismiss() {
		decorView.removeView(rootView);
	}
}
