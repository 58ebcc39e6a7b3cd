/*
 * Reads device facts through a static context set by init: an identifier, the phone number, the
 * screen size, storage and network state, and the status bar height. getIMEI, getPhoneNumber and
 * getScreenDisplay use mContext, so init must run before them. hasNetwork takes its own context,
 * and getStatusHeight uses the application instance.
 */
package com.alvadex.foodpost.frame.utils;

import android.content.Context;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import com.alvadex.foodpost.frame.application.ESApplication;
import com.orhanobut.logger.Logger;

/**
 * 用于获取手机相关信息
 */
public class PhoneUtil {

    /**
     * Set by init and read by the system-service lookups below.
     */
    private static Context mContext;

    /**
     * 初始化
     * @param context 上下文
     */
    public static void init(Context context) {
        mContext = context;
    }

    /**
     * 获取设备标识 依次尝试IMEI、IMSI、ANDROID_ID、手机号码
     */
    public static String getIMEI() {
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String IMEI = tm.getDeviceId();
        // Each fallback runs only if the previous value is null or empty, so the first non-empty
        // source wins.
        if (IMEI == null || IMEI.equals("")) {
            IMEI = tm.getSubscriberId();
        }
        if (IMEI == null || IMEI.equals("")) {
            IMEI = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (IMEI == null || IMEI.equals("")) {
            IMEI = tm.getLine1Number();
        }
        if (IMEI == null || IMEI.equals("")) {
            // Final fallback, so this method never returns null or an empty string.
            IMEI = "Unknow";
        }

        return IMEI;
    }

    /**
     * 获取手机号码
     * @return 手机号码 可能为空
     */
    public static String getPhoneNumber() {
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getLine1Number();
    }

    /**
     * 获取手机分辨率
     */
    public static Point getScreenDisplay() {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        // Fills x with the display width and y with the height, in pixels.
        wm.getDefaultDisplay().getSize(point);
        return point;
    }

    /**
     * 判断SD卡是否可读写
     */
    public static boolean getSdcardWritable() {
        // Only the mounted state counts as writable, so any other state returns false, read-only
        // mounts included.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 判断是是否有网络连接
     * @param context 上下文
     */
    public static boolean hasNetwork(Context context) {
        boolean bisConnFlag = false;

        ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = conManager.getActiveNetworkInfo();
        // With no active network the result stays false.
        if (network != null) {
            bisConnFlag = conManager.getActiveNetworkInfo().isAvailable();
        }

        return bisConnFlag;
    }

    /**
     * 获取状态栏高度（单位是px）
     */
    public static int getStatusHeight() {
        int statusHeight = -1;
        try {
            // Reflection reads the platform's internal status_bar_height resource id, which
            // getDimensionPixelSize then converts to pixels.
            Class clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            statusHeight = ESApplication.getInstance().getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            Logger.e(e, "状态栏高度获取失败");
            // On any failure the height falls back to 15 dp converted to pixels.
            statusHeight = CommonUtil.dip2px(15);
        }
        return statusHeight;
    }
}
