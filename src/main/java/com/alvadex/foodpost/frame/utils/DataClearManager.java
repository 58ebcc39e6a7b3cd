/*
 * Measures and wipes app cache directories through two static methods that resolve paths from
 * ESApplication.getInstance, so the Application must be created first; both walk directories
 * recursively.
 */
package com.alvadex.foodpost.frame.utils;

import android.content.Context;

import com.alvadex.foodpost.frame.application.ESApplication;

import java.io.File;

/**
 * 应用缓存大小统计与清理
 */
public class DataClearManager {

	/**
	 * 缓存大小（字节）：内部缓存、外部缓存及图片缓存目录
	 */
	public static long getApplicationCacheData() {
		Context ctx = ESApplication.getInstance();
		File ext = ctx.getExternalCacheDir();
		long size = getSize(ctx.getCacheDir()) + getSize(ext);
		File img = new File(CommonUtil.getDir(), "cache_img");
		// Skips the image directory when it lies inside the external cache, which was already
		// counted.
		if (ext == null || !img.getAbsolutePath().startsWith(ext.getAbsolutePath()))
			size += getSize(img);
		return size;
	}

	/**
	 * 清除内部缓存、外部缓存以及 extraDirs 中的目录
	 *
	 * @param cleanDatabases         同时清除数据库
	 * @param cleanSharedPreferences 同时清除 SharedPreferences
	 */
	public static void cleanApplicationData(boolean cleanDatabases, boolean cleanSharedPreferences, String... extraDirs) {
		Context ctx = ESApplication.getInstance();
		deleteContent(ctx.getCacheDir());
		deleteContent(ctx.getExternalCacheDir());
		// The parent of the files directory is the app's data directory, which holds databases and
		// shared_prefs.
		File dataDir = ctx.getFilesDir().getParentFile();
		if (cleanDatabases)
			deleteContent(new File(dataDir, "databases"));
		if (cleanSharedPreferences)
			deleteContent(new File(dataDir, "shared_prefs"));
		if (extraDirs != null) {
			for (String dir : extraDirs) {
				if (dir != null)
					deleteContent(new File(dir));
			}
		}
	}

	private static long getSize(File f) {
		if (f == null || !f.exists())
			return 0;
		File[] children = f.listFiles();
		// listFiles returns null for a plain file, so its length is counted; directories add up
		// their children.
		if (children == null)
			return f.length();
		long size = 0;
		for (File c : children)
			size += getSize(c);
		return size;
	}

	private static void deleteContent(File f) {
		File[] children = f == null ? null : f.listFiles();
		if (children == null)
			return;
		for (File c : children) {
			deleteContent(c);
			// Children are emptied before deletion because File.delete fails on a non-empty
			// directory; the directory passed in is kept.
			c.delete();
		}
	}
}
