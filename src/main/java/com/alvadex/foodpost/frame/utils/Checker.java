/*
 * Null and empty-text checks; isEmpty treats null the same as an empty sequence.
 */
package com.alvadex.foodpost.frame.utils;

public class Checker {

	public static boolean isNull(Object o) {
		return o == null;
	}

	public static boolean isEmpty(CharSequence s) {
		return s == null || s.length() == 0;
	}
}
