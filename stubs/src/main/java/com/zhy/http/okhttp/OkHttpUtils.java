// Stand-in for okhttputils (com.zhy.http.okhttp): keeps the OkHttpClient and makes the request builders.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {
	private static volatile OkHttpUtils instance;
	private final OkHttpClient client;

	private OkHttpUtils(OkHttpClient client) {
		this.client = client;
	}

	public static OkHttpUtils getInstance(OkHttpClient client) {
		if (instance == null) {
			synchronized (OkHttpUtils.class) {
				if (instance == null) instance = new OkHttpUtils(client != null ? client : new OkHttpClient());
			}
		}
		return instance;
	}

	public static OkHttpUtils getInstance() {
		return getInstance(null);
	}

	public OkHttpClient getOkHttpClient() {
		return client;
	}

	public static PostFormBuilder post() {
		return new PostFormBuilder();
	}

	public static GetBuilder get() {
		return new GetBuilder();
	}
}
