/*
 * Performs one-time app setup from a Context. The utility classes receive the context first, then
 * the shared OkHttp client and Glide's disk cache are configured. Logging is then initialised and
 * analytics debug mode is turned off.
 */
package com.alvadex.foodpost.frame.utils;

import android.content.Context;

import com.alvadex.foodpost.BuildConfig;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * 初始化工具类
 */
public class InitUtil {
    /**
     * 初始化
     */
    public static void init(Context context) {
        // CommonUtil is initialised before initGlide, which builds its cache path from
        // CommonUtil.getDir.
        CommonUtil.init(context);
        PhoneUtil.init(context);
        initOkHttpUtils();
        initGlide(context);
        Logger.init();       // Logger库的初始化
        MobclickAgent.setDebugMode(false);
    }

    /**
     * 初始化网络框架
     */
    private static void initOkHttpUtils() {
        HttpLoggingInterceptor loggerInterceptor = new HttpLoggingInterceptor(HttpLoggingInterceptor.Logger.DEFAULT);
        // Debug builds log full request and response bodies, while other builds log nothing.
        loggerInterceptor.setLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(loggerInterceptor)
                .build();
        // Hands the configured client to the OkHttpUtils singleton so later requests use it.
        OkHttpUtils.getInstance(okHttpClient);
    }

    /**
     * 初始化图片加载框架
     */
    private static void initGlide(Context context) {
        File file = new File(CommonUtil.getDir() + File.separator + "cache_img");
        if (!file.isDirectory()) {
            // The cache directory is created up front when missing, including parent folders.
            file.mkdirs();
        }
        GlideBuilder builder = new GlideBuilder(context);
        // 设置默认的磁盘缓存容量为60M
        builder.setDiskCache(new DiskLruCacheFactory(file.getAbsolutePath(), 60 * 1024 * 1024));
        // The guard leaves an existing Glide setup untouched if init runs again.
        if (!Glide.isSetup()) Glide.setup(builder);
    }
}
