/*
 * Wraps one private SharedPreferences file; each put call opens its own editor and applies at
 * once, while edit() hands out an editor for batching several changes, which the caller must apply
 * or commit.
 */
package com.alvadex.foodpost.frame.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
	private SharedPreferences sp;

	public SharedPreferencesUtil(Context ctx, String fileName) {
		sp = ctx.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	public SharedPreferences.Editor edit() {
		return sp.edit();
	}

	public void putInt(String key, int value) {
		// apply updates memory immediately and writes to disk in the background.
		sp.edit().putInt(key, value).apply();
	}

	public int getInt(String key, int def) {
		return sp.getInt(key, def);
	}

	public void putLong(String key, long value) {
		sp.edit().putLong(key, value).apply();
	}

	public long getLong(String key, long def) {
		return sp.getLong(key, def);
	}

	// A null value removes the key.
	public void putString(String key, String value) {
		sp.edit().putString(key, value).apply();
	}

	public String getString(String key, String def) {
		return sp.getString(key, def);
	}
}
