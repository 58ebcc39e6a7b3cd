/*
 * Constants for timing, date patterns, request URLs and JSON keys; the three full URL values take
 * the foodpost.api system property when it is set, else a fixed default.
 */
package com.alvadex.foodpost.frame.utils;

public interface AppConfig {
	int AUTH_CODE_INTERVAL = 1000 * 120;
	String FLAG_SUCCESS = "success";
	String FLAG_AUTH = "auth";

	String DATE_FORMAT = "yyyy-MM-dd";
	String DATE_TIME_FORMAT = "yyyy-MM-dd kk:mm";

	int BANNER_PLAY_DELAY = 3000;

	/**
	 * Arguments user and login passed through String.format give api.php?a=user&m=login after the
	 * host.
	 */
	String URL_FORMAT = System.getProperty("foodpost.api", "https://api.recipes.example/") + "api.php?a=%1$s&m=%2$s";
	String URL_FORMAT_INDEX = System.getProperty("foodpost.api", "https://api.recipes.example/") + "index.php?a=%1$s&m=%2$s";
	String IMAGE_URL = System.getProperty("foodpost.api", "http://www.recipes.example:8080/");
	String BASE_URL = "api.recipes.example";
	boolean isTestMode = false;
	int NET_TIMEOUT = 15 * 1000;
	int NET_RETRY_COUNT = 0;

	String KEY_OTHER = "other";
	String KEY_DATA = "data";
	String KEY_PAGE_COUNT = "count";
}
