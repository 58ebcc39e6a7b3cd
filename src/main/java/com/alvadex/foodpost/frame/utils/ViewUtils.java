/*
 * Detaches a view from its parent so it can be added elsewhere; null or parentless views are left
 * alone.
 */
package com.alvadex.foodpost.frame.utils;

import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {

	public static void removeFromParent(View v) {
		if (v != null && v.getParent() instanceof ViewGroup) {
			((ViewGroup) v.getParent()).removeView(v);
		}
	}
}
