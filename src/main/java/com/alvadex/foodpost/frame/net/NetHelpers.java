package com.alvadex.foodpost.frame.net;

import com.alvadex.foodpost.frame.utils.AppConfig;
import com.alvadex.foodpost.frame.utils.AppUtil;
import com.zhy.http.okhttp.builder.PostFormBuilder;

public class NetHelpers {

	public static String getIndexUrl(String a, String m) {
		return String.format(AppConfig.URL_FORMAT_INDEX, a, m);
	}

	/**
	 * Makes a server-relative image path absolute; http(s) URLs are returned unchanged.
	 */
	public static String getRealImageUrl(String uri) {
		if (uri.startsWith("http://") || uri.startsWith("https://"))
			return uri;
		return AppConfig.IMAGE_URL + (uri.startsWith("/") ? uri.substring(1) : uri);
	}

	/**
	 * Adds the logged-in user's credentials (null values are left out) and returns the same builder.
	 */
	public static PostFormBuilder putUserParams(PostFormBuilder builder) {
		String name = AppUtil.getUserName(), pwd = AppUtil.getPwd();
		if (name != null)
			builder.addParams("username", name);
		if (pwd != null)
			builder.addParams("password", pwd);
		return builder;
	}
}
