/*
 * Stores the running Application in a static field during onCreate, then runs InitUtil.init;
 * getInstance returns null before that point.
 */
package com.alvadex.foodpost.frame.application;

import android.app.Application;

import com.alvadex.foodpost.frame.utils.InitUtil;

public class ESApplication extends Application {
	private static ESApplication instance;

	public static ESApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		InitUtil.init(this);
	}
}
