/*
 * Static helpers that share the application Context stored by init, so init must run before any
 * helper that reads mContext. They cover toasts, confirmation dialogs, time, size and distance
 * text, keyboard control, storage paths, version info, random strings, query strings, MAC signing
 * with Base64 output, Gson setup, notification sound and vibration, downloads, links, phone calls
 * and drawables. Toasts are posted to the main looper and share one Toast object. getGson
 * registers the nested DoubleTypeAdapter so numbers sent as strings, or empty strings, still read
 * into Double fields.
 */
package com.alvadex.foodpost.frame.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.format.DateUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.alvadex.foodpost.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.internal.$Gson$Types;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class CommonUtil {
    /**
     * Set by init and never cleared; helpers that use it throw NullPointerException if init has
     * not run.
     */
    private static Context mContext;
    /**
     * One Toast reused by both showToast methods, so a new message replaces the text of the last
     * one; it is only touched inside runnables on the main thread.
     */
    protected static Toast toast;
    
    
    public static final void init(Context app) {
        mContext = app;
    }

    public static Display getScreenDisplay() {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay();
    }
    
    /**
     * 显示Toast信息
     * 
     * @param resId
     *            信息
     */
    public static final void showToast(final int resId) {
        // Posting to the main looper lets callers on any thread show a toast; the Toast is made on
        // first use and afterwards only its text changes.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (toast == null) {
                    toast = Toast.makeText(mContext, resId, Toast.LENGTH_SHORT);
                }
                else {
                    toast.setText(resId);
                }
                toast.show();
            }
        });
    }
    
    /**
     * 弹出Toast
     * 
     * @param text
     *            信息
     */
    public static final void showToast(final String text) {
        // Same flow as the resource-id version, with the text captured in the runnable.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (toast == null) {
                    toast = Toast.makeText(mContext, text, Toast.LENGTH_SHORT);
                }
                else {
                    toast.setText(text);
                }
                toast.show();
            }		
        });
    }
    
    /**
     * 显示消息
     * 
     * @param activity
     * @param message
     *            信息内容
     * @param title
     *            标题
     * @param positiveBtnText
     *            正向按钮文字
     * @param listener
     *            正向按钮监听
     */
    public static final void showMessage(Activity activity, String message, String title, String positiveBtnText,
                                          DialogInterface.OnClickListener listener) {
        // A null button text falls back to R.string.ok; the cancel button has no listener and just
        // closes the dialog.
        if(positiveBtnText == null){
            positiveBtnText = StringUtil.getText(R.string.ok);
        }
        new AlertDialog.Builder(activity,R.style.AppAlertDialog).setMessage(message)
                .setTitle(title)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(positiveBtnText, listener)
                .show();
    }
    
    /**
     * 是否是当前版本第一次打开
     * 
     * @return
     */
    public static final boolean isFirstOpen() {
        // Returns true when the stored last-open version is below getVersionCode; the finally
        // block then runs saveLastOpenVersion after the result has been computed, even if reading
        // it throws.
        try {
            return PersistentUtil.getLastOpenVersion() < getVersionCode();
        }
        finally {
            PersistentUtil.saveLastOpenVersion();
        }
    }
    
    /**
     * 获取消息的时间表示
     * 
     * @param millisecond
     * @return
     */
    public static final String getTimestamp(long millisecond) {
        // Times from today show only HH:mm:ss; any other day, past or future, gets the full date
        // and time.
        if (DateUtils.isToday(millisecond)) { // 今天
            return new SimpleDateFormat("HH:mm:ss", Locale.CHINESE).format(new Date(millisecond));
        }
        
        return getFullTimestamp(millisecond);
    }

    /**
     * Takes seconds, as in Unix timestamps, and scales them to milliseconds: 90 seconds become
     * 90000 ms.
     */
    public static final String getFullTimestrampPHP(long second) {
        return getFullTimestamp(second*1000);
    }

    /**
     * 获取标准时间
     * 
     * @param millisecond
     * @return
     */
    public static final String getFullTimestamp(long millisecond) {
        // HH is the 24-hour clock, so 3 pm shows as 15.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE).format(new Date(millisecond));
    }
    
    /**
     * 获取类似QQ空间上的时间
     * 
     * @param millisecond
     * @return
     */
    public static final String getAffineTimestamp(long millisecond) {
        long now = System.currentTimeMillis();
        // Buckets by delta with integer division: under 120000 ms (AUTH_CODE_INTERVAL) is just
        // now, 150000 ms fills time_minute_ago with 2, 7200000 ms fills time_hour_ago with 2,
        // under 30 days counts whole days, and older shows the date. A time in the future gives a
        // negative delta and so reads as just now.
        long delta = now - millisecond;
        
        if (delta < AppConfig.AUTH_CODE_INTERVAL) {
            return mContext.getString(R.string.time_just_now);
        }
        if (delta < 3600 * 1000) {
            return String.format(mContext.getString(R.string.time_minute_ago), delta / (60 * 1000));
        }
        if (delta < 3600 * 1000 * 24) {
            return String.format(mContext.getString(R.string.time_hour_ago), delta / (3600 * 1000));
        }
        // 30L keeps the product in long; in int, 2592000000 would overflow past Integer.MAX_VALUE.
        if (delta < 30L * 3600 * 1000 * 24) {
            return String.format(mContext.getString(R.string.time_day_ago), delta / (3600 * 1000 * 24));
        }
        
        return new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.CHINESE).format(new Date(millisecond));
    }
    
    /**
     * 判断是不是同一天
     * 
     * @param date1
     * @param date2
     * @return
     */
    public static final boolean isSameDay(long date1, long date2) {
        // Both calendars use the default time zone; matching year and day of year means the same
        // calendar day there.
        Calendar calDateA = Calendar.getInstance();
        calDateA.setTimeInMillis(date1);
        
        Calendar calDateB = Calendar.getInstance();
        calDateB.setTimeInMillis(date2);
        
        return calDateA.get(Calendar.YEAR) == calDateB.get(Calendar.YEAR)
               && calDateA.get(Calendar.DAY_OF_YEAR) == calDateB.get(Calendar.DAY_OF_YEAR);
    }
    
    /**
     * 通过字节转换为合适的文件大小表示
     * 
     * @param byteSize
     *            字节大小
     * @param digit
     *            精确的小数位
     * @return
     */
    public static final String getSize(long byteSize, int digit) {
        // Divides by 1024 while the size is above 1024, stepping one unit each time: 1536 bytes
        // with digit 1 gives 1.5 and KB, so 1.5KB. Exactly 1024 stays in bytes as 1024.0Byte, and
        // zero or negative sizes never enter the loop.
        double size = byteSize, d = 1024.0;
        // unit
        String[] units = { "Byte", "KB", "MB", "GB", "TB", "PB", "EB", "ZB", "YB", "BB" };
        int pos = 0;
        while (size > d) {
            size /= d;
            ++pos;
        }
        
        // No space is put between number and unit, and the number is printed as a double's default
        // text.
        return digit(size, digit) + units[pos];
    }
    
    /**
     * 对数据精确度处理。<br/>
     * 使用该方法，是为防止浮点数运算不精确
     * 
     * @param f
     *            数据
     * @param digit
     *            精度(小于0时不做处理)
     * @return 处理后的数据
     */
    public static final double digit(double f, int digit) {
        // Rounds half up by keeping one extra decimal, adding 5 and dividing by 10 in long
        // arithmetic: 3.14159 with digit 2 gives 3141, plus 5 is 3146, 314 after division, then
        // 3.14. A negative digit returns f unchanged.
        if (digit >= 0) {
            int count = 1;
            for (int i = 0; i < digit; ++i) {
                count *= 10;
            }
            f = (double) (((long) (count * f * 10.0) + 5L) / 10L) / count;
        }
        return f;
    }
    
    /**
     * 根据手机的分辨率dp转成px
     * 
     * @param dpValue
     * @return
     */
    public static final int dip2px(float dpValue) {
        // The float result is truncated by the cast: 3 dp at density 1.5 is 4.5 px, returned as 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                               dpValue,
                                               mContext.getResources().getDisplayMetrics());
    }
    
    /**
     * 获取SD卡根目录
     * 
     * @return 根目录路径
     */
    public static final String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
    
    /**
     * 显示键盘
     * 
     * @param v
     *            获取焦点的view
     */
    public static void showKeyboard(Context context, View v) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(v, 0);
    }
    
    /**
     * 隐藏键盘
     * 
     * @param activity
     */
    public static void hideKeyboard(Activity activity) {
        // Uses the decor view's window token, so the keyboard can be hidden whatever view has
        // focus.
        hideKeyboard(activity.getWindow().getDecorView().getWindowToken());
    }
    
    /**
     * Uses the stored application Context, so it works with any window token without an activity.
     */
    public static void hideKeyboard(IBinder windowToken) {
        ((InputMethodManager) mContext.getSystemService(
                Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     *  判断键盘是否显示
     */
    public static boolean isKeyboardShow(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // isActive() with no argument reports whether any view is active in the input method, and
        // that is the value returned.
        return imm.isActive();
    }
    
    /**
     * 获取应用的根目录
     * 
     * @return 若存在SD卡，并且SD卡并未被移除，获取的是外部缓存目录，反之获取应用安装目录
     */
    @SuppressWarnings("deprecation")
    public static final String getDir() {
        String path;
        // Only MEDIA_REMOVED goes straight to internal files; other states try the external cache
        // directory, and a null one raises the NullPointerException caught below, which also falls
        // back to internal files.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_REMOVED)) {
            path = mContext.getFilesDir().getAbsolutePath();
        }
        else {
            try {
                path = mContext.getExternalCacheDir().getAbsolutePath();
            }
            catch (NullPointerException e) {
                path = mContext.getFilesDir().getAbsolutePath();
            }
            
        }
        return path;
    }
    
    /**
     * 获取当前应用版本
     * 
     * @return
     */
    public static int getVersionCode() {
        // 0 when the package lookup fails; isFirstOpen compares the stored version against this.
        int version = 0;
        
        try {
            PackageInfo pi = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            version = pi.versionCode;
        }
        catch (PackageManager.NameNotFoundException e) {}
        return version;
    }
    
    /**
     * 获取当前应用的版本号
     * 
     * @return 版本号，失败为null
     */
    public static String getVersionName() {
        String version = null;
        
        try {
            PackageInfo pi = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            version = pi.versionName;
        }
        catch (PackageManager.NameNotFoundException e) {}
        return version;
    }
    
    /**
     * 获取音频时长
     * 
     * @param millisecond
     *            时长(毫秒)
     * @return
     */
    public static String getTimeStr(int millisecond) {
        // Drops sub-second parts, then writes minutes followed by a double quote and seconds
        // followed by a single quote; 125000 ms gives 2"5' and 45000 ms gives only 45'.
        millisecond /= 1000;
        StringBuilder timeSb = new StringBuilder();
        
        int minute = millisecond / 60;
        if (minute > 0) {
            timeSb.append(minute).append('"');
        }
        timeSb.append(millisecond % 60).append('\'');
        
        return timeSb.toString();
    }
    
    /**
     * 获取随机String(ASCII字符，含数字，小大写字母)
     * 
     * @param maxLength
     *            最大长度
     * @param minLength
     *            最小值
     * @return
     */
    public static String getRandomString(int maxLength, int minLength) {
        Random random = new Random();
        // With maxLength above minLength the length falls in [minLength, maxLength), so maxLength
        // itself is never chosen; otherwise it is exactly maxLength.
        int length = maxLength;
        if (maxLength > minLength) {
            length = minLength + random.nextInt(maxLength - minLength);
        }
        
        StringBuilder random_sb = new StringBuilder(length);
        
        for (int i = 0; i < length; ++i) {
            // Codes 48 to 121, that is '0' through 'y', which also includes the symbols between
            // the digit, upper-case and lower-case ranges.
            random_sb.append((char) (48 + random.nextInt(74)));
        }
        
        return random_sb.toString();
    }
    
    /**
     * 将传入的Map转换为String
     * 
     * @param map
     *            传入的Map
     * @param encodeParams
     *            是否对参数进行URL编码
     * @return
     */
    public static final String generatyParams(Map<String, String> map, boolean encodeParams) {
        // Null or empty maps give null. Keys are appended as they are; values are URL-encoded in
        // UTF-8 only when encodeParams is set, and null values leave key=. Order follows the map's
        // key iteration.
        String paramsStr = null;
        
        if (map != null && map.size() > 0) {
            StringBuilder sb = new StringBuilder();
            String key;
            for (Iterator<String> it = map.keySet().iterator(); it.hasNext();) {
                key = it.next();
                sb.append(key).append('=');
                if (map.get(key) == null) {
                    sb.append("");
                }
                else {
                    try {
                        if (encodeParams) {
                            sb.append(URLEncoder.encode(map.get(key), "utf-8"));
                        }
                        else {
                            sb.append(map.get(key));
                        }
                    }
                    catch (UnsupportedEncodingException e) {}
                }
                sb.append('&');
            }
            // Removes the trailing '&': a as 1 2 and b as null, with encoding and in that order,
            // give a=1+2&b=.
            paramsStr = sb.substring(0, sb.length() - 1);
        }
        
        return paramsStr;
    }
    
    /**
     * 加密处理字符串
     * 
     * @param streamString
     *            需要加密字符串
     * @param keyString
     *            加密Key
     * @param secretKeyType
     *            加密算法
     * @param flags
     *            Base64加密类型
     * @return 返回加密后的字符串
     * @throws NoSuchAlgorithmException
     *             加密算法不存在异常
     */
    public static String secretString(String streamString, String keyString, String secretKeyType, int flags) throws NoSuchAlgorithmException {
        // Returns null if the key cannot be used by the chosen algorithm; an unknown algorithm
        // name throws NoSuchAlgorithmException from Mac.getInstance instead.
        String encoding = null;
        byte[] keyByte;
        try {
            keyByte = keyString.getBytes("utf-8");
        }
        catch (UnsupportedEncodingException e) {
            return encoding;
        }
        
        // 设置生成算法
        SecretKey key = new SecretKeySpec(keyByte, secretKeyType);
        Mac mac = Mac.getInstance(secretKeyType);
        
        // 初始化
        try {
            mac.init(key);
        }
        catch (InvalidKeyException e) {
            return encoding;
        }
        
        // 编码
        byte[] bytes;
        try {
            bytes = streamString.getBytes("utf-8");
        }
        catch (UnsupportedEncodingException e) {
            return encoding;
        }
        
        // flags are android.util.Base64 options such as NO_WRAP, applied to the raw MAC bytes.
        return Base64.encodeToString(mac.doFinal(bytes), flags);
    }
    
    /**
     * 将Json转换为对象
     * 
     * @param json
     *            Json数据
     * @param clz
     *            bean类
     * @return
     */
    public static <T> T json2Obj(JsonElement json, Class<T> clz) {
        // Builds a fresh Gson through getGson on every call.
        return getGson().fromJson(json, clz);
    }
    
    public static Gson getGson() {
        // Dates use yyyy-MM-dd HH:mm:ss, Double fields go through DoubleTypeAdapter, and
        // setVersion(1.0) leaves out members marked @Since with a higher version.
        return new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss")
                                .registerTypeAdapter(Double.class, new DoubleTypeAdapter())
                                .setVersion(1.0)
                                .create();
    }
    
    /**
     * 根据当前子类class返回当前集合类型，请只用这个实现反序列化集合对象<br/>
     * 使用实例：<br/>
     * <code>Type type = CommonUtil.getListTypeFromGeneric(getClass());</code>
     * 
     * @param subclass
     *            请传入subclass的getClass()
     * @return
     */
    public static Type getListTypeFromGeneric(Class< ? > subclass) {
        // 父类必须带有泛型参数
        Type superclass = subclass.getGenericSuperclass();
        // A raw superclass has no type arguments to read: a subclass of Base<Item> gives
        // List<Item>, while a subclass of plain Base throws here.
        if (superclass instanceof Class< ? >) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameter = (ParameterizedType) superclass;
        // Only the first type argument is used, canonicalized into Gson's own Type implementation.
        Type _type = $Gson$Types.canonicalize(parameter.getActualTypeArguments()[0]);
        
        return $Gson$Types.newParameterizedTypeWithOwner(null, List.class, _type);
    }
    
    /**
     * 根据当前Type返回当前集合类型
     * 
     * @param type
     * @return
     */
    public static Type getListTypeFromType(Type type) {
        return $Gson$Types.newParameterizedTypeWithOwner(null, List.class, type);
    }
    
    /**
     * 震动或发出声音
     */
    public static void vibrateNotify() {
        // The default notification sound plays when one is set; vibration is decided separately,
        // so both can happen together.
        Uri notification = RingtoneManager.getActualDefaultRingtoneUri(mContext, RingtoneManager.TYPE_NOTIFICATION);
        if(notification != null){
            Ringtone r = RingtoneManager.getRingtone(mContext, notification);
            r.play();
        }
        // 获取系统声音控制服务
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        
        // 按系统设置决定是否震动
        boolean vibrate = audioManager.shouldVibrate(AudioManager.VIBRATE_TYPE_NOTIFICATION);
        // Vibrates for 300 ms only when the notification vibrate setting asks for it and the
        // device has a vibrator.
        if (vibrate) {
            Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator.hasVibrator()) {
                vibrator.vibrate(300);
            }
        }
    }
    
    /**
     * 获取APP的构建时间
     * 
     * @return 构建时间，未知的话为 '未知时间'
     */
    public static String getBuildTime() {
        String buildTime = "未知时间";
        
        try {
            // Reads the modification time of classes.dex inside the installed APK as the build
            // time; any failure, including a missing entry, keeps the default text.
            ApplicationInfo appInfo = mContext.getApplicationInfo();
            ZipFile zf = new ZipFile(appInfo.sourceDir);
            ZipEntry ze = zf.getEntry("classes.dex");
            long time = ze.getTime();
            zf.close();
            buildTime = getFullTimestamp(time);
        }
        catch (Exception e) {/* nothing */}
        
        return buildTime;
    }
    
    /**
     * 打开浏览器等
     * 
     * @param link
     */
    public static void openLink(String link) throws ActivityNotFoundException {
        // FLAG_ACTIVITY_NEW_TASK is required because this starts from the application Context
        // rather than an activity; with no app for the link, ActivityNotFoundException propagates.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse(link));
        mContext.startActivity(intent);
    }
    
    // 需要权限: <uses-permission android:name="android.permission.CALL_PHONE" />
    /**
     * 拨打电话
     * 
     * @param activity
     *            当前activity
     * @param number
     *            电话号码
     * @param needConfirm
     *            是否需要确认
     */
    public static void callNumber(final Activity activity, final String number, boolean needConfirm) {
        // A null activity does nothing; with needConfirm the call starts only from the dialog's
        // positive button.
        if (activity == null) {
            return;
        }
        if (needConfirm) {
            showMessage(activity, activity.getString(R.string.confirm_call_mobile_), activity.getString(R.string.confirm_call_),
                        null, new DialogInterface.OnClickListener() {
                            
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // ACTION_CALL dials at once without showing the dialer.
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
                                activity.startActivity(intent);
                            }
                        });
        }
        else {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
            activity.startActivity(intent);
        }
    }
    
    /**
     * 获取Uri对于的绝对地址
     * 
     * @param contentUri
     *            类似Uri.fromFile(new File("/sdcard/image.png"))的Uri
     * @return
     */
    public static String uri2Path(Uri contentUri) {
        // file URIs return their path directly; others are queried for the MediaStore DATA column,
        // and null comes back when there is no cursor or no rows.
        if (contentUri == null) {
            return null;
        }
        
        if (StringUtil.isEqualsString(contentUri.getScheme(), "file")) {
            return contentUri.getPath();
        }
        
        Cursor cursor = null;
        String[] projection = { MediaStore.Images.Media.DATA };
        String result = null;
        
        cursor = mContext.getContentResolver().query(contentUri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        
        try {
            // Throws IllegalArgumentException if the provider has no DATA column; the finally
            // still closes the cursor.
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            
            if (cursor.moveToFirst())
                result = cursor.getString(column_index);
        }
        finally {
            cursor.close();
        }
        
        return result;
    }

    /**
     * 将距离转换成KM或者M
     *
     * @param meter
     * @return
     */
    public static String getDistanceStr(double meter) {
        // Above 1000 m shows kilometres with two decimals through digit, so 1234 gives 1.23km;
        // 1000 or less truncates to whole metres, so 999.9 gives 999m.
        if (meter > 1000) {
            return digit(meter / 1000, 2) + "km";
        }
        return (int)meter + "m";
    }
    
    /**
     * 设备内下载文件
     * 
     * @param url
     * @param name
     */
    @SuppressWarnings("deprecation")
    public static void download(String url, String name) {
        // Anything other than MEDIA_MOUNTED stops here with a toast before DownloadManager is
        // touched.
        if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            showToast(R.string.download_failure_sdcard_invalid);
            return;
        }

        Logger.i("downlaod : " + name + " ----> " + url);
        DownloadManager dm = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        
        String dirPath = getSDCardPath() + File.separator + Environment.DIRECTORY_DOWNLOADS;
        File dirPathFile = new File(dirPath);
        // mkdir creates only the last directory level.
        if(!dirPathFile.isDirectory())
            dirPathFile.mkdir();
        
        // The file is named exactly as given, inside Download on external storage.
        Uri destination = Uri.fromFile(new File(dirPath + File.separator + name));
        request.setDestinationUri(destination);
        request.setTitle(name);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        dm.enqueue(request);
    }
    /**
     * 将日期转换为入参形式时间对象
     * @param dateDate
     * @return
     */
    public static String dateToStrLong(java.util.Date dateDate)
    {
        // Uses the default locale and time zone, unlike the Locale.CHINESE formatters above.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(dateDate);
    }
    /**
     * 是否为手机号
     * @param mobiles
     * @return
     */
    public static boolean isMobileNo(String mobiles) {
        // Matches 11 digits starting 13x, 15x with any third digit but 4, or 18x; the class
        // [^4,\D] excludes 4, the comma and non-digits. A null argument throws from matcher.
        Pattern p = Pattern
                .compile("^((13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$");

        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    public static Drawable getDrawable(int id){
        Drawable drawable;
        // The theme-aware getDrawable exists from Lollipop; older versions use the deprecated
        // overload.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP){
            drawable = mContext.getResources().getDrawable(id);
        }else{
            drawable = mContext.getResources().getDrawable(id,mContext.getTheme());
        }
        // Bounds are set to the intrinsic size so callers that draw it without setting bounds get
        // its natural size.
        drawable.setBounds(0,0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
        return drawable;
    }

    /**
     * Double 的宽松解析："" 与 null 得 null，数字字符串按数字解析
     */
    public static class DoubleTypeAdapter extends com.google.gson.TypeAdapter<Double> {
        @Override
        public void write(com.google.gson.stream.JsonWriter out, Double value) throws java.io.IOException {
            // A null Double is written as JSON null.
            if (value == null)
                out.nullValue();
            else
                out.value(value);
        }

        @Override
        public Double read(com.google.gson.stream.JsonReader in) throws java.io.IOException {
            // Reads JSON null as null, trims strings so " 12.5 " gives 12.5 and blank text gives
            // null, rethrows unparseable text as JsonSyntaxException, and leaves every other token
            // to nextDouble, which reads numbers such as 7 as 7.0.
            com.google.gson.stream.JsonToken token = in.peek();
            if (token == com.google.gson.stream.JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            if (token == com.google.gson.stream.JsonToken.STRING) {
                String s = in.nextString().trim();
                if (s.isEmpty())
                    return null;
                try {
                    return Double.valueOf(s);
                } catch (NumberFormatException e) {
                    throw new com.google.gson.JsonSyntaxException(e);
                }
            }
            return in.nextDouble();
        }
    }
}
