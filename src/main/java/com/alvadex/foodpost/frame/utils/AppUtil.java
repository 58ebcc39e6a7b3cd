/*
 * Keeps the current user name and password in static weak references, refilled from PersistentUtil
 * whenever they are empty or collected, and checks login, optionally asking the user to log in. It
 * also opens one LiteOrm database on first use and keeps it, loads images through Glide with a
 * placeholder or a circle crop, and builds price and date formatters. Callers can set the cached
 * credentials, drop only the password, or log out, which also passes null to
 * PersistentUtil.savePassword.
 */
package com.alvadex.foodpost.frame.utils;

import android.content.DialogInterface;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.alvadex.foodpost.R;
import com.alvadex.foodpost.frame.application.ESApplication;
import com.alvadex.foodpost.frame.base.activity.BaseActivity;
import com.alvadex.foodpost.frame.net.NetHelpers;
import com.alvadex.foodpost.frame.utils.glide.CircleTransformation;
import com.alvadex.foodpost.main.other.pojo.UserInfo;
import com.alvadex.foodpost.main.person.activity.RegisterOrLoginActivity;
import com.litesuits.orm.LiteOrm;

import java.lang.ref.WeakReference;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The credentials are held only weakly. Once one is collected, the getters reload it from
 * PersistentUtil.
 */
public class AppUtil {
    private static LiteOrm liteorm;
    private static WeakReference<String> username;
    private static WeakReference<String> pwd;
    
    /**
     * 检测当前用户是否登录
     * 
     * @param goLoginPage 若未登陆，是否跳转登录页面
     * 
     * @return 返回是否已登录
     */
    public static final boolean checkUserLogin(final BaseActivity activity, boolean goLoginPage) {
        // Refill the name from storage if the reference was never set or its string was collected.
        if (username == null || username.get() == null) {
            username = new WeakReference<String>(PersistentUtil.getUserName());
        }
        if (pwd == null || pwd.get() == null) {
            String pwdStr = PersistentUtil.getPassword();
            // A missing stored password sets pwd itself to null instead of wrapping null, so
            // isLogin below comes out false.
            if (pwdStr == null){
                pwd = null;
            }
            else {
                pwd = new WeakReference<String>(pwdStr);
            }
        }
        
        boolean isLogin = username != null && pwd != null;
        
        // The dialog is only shown; isLogin is returned at once without waiting, and the positive
        // button opens RegisterOrLoginActivity with ACTION_FINISH.
        if (goLoginPage && !isLogin) {
            activity.showMessage(activity.getString(R.string.go_to_lgoin),
                                 activity.getString(R.string.no_login),
                                 activity.getString(R.string.login),
                                 new DialogInterface.OnClickListener() {
                                     @Override
                                     public void onClick(DialogInterface dialog, int which) {
                                         // 跳转登录页面
                                         activity.startActivity(RegisterOrLoginActivity.createIntent(RegisterOrLoginActivity.ACTION_FINISH));
                                     }
                                 });
        }
        
        return isLogin;
    }
    
    /**
     * 保存当前账号登录信息（用户名和密码信息）
     * 
     * @param username
     * @param password
     */
    public static final void setCurrentUserLoginInfo(String username, String password) {
        // The name is replaced even when null, while a null password leaves the previous password
        // reference in place.
        AppUtil.username = new WeakReference<String>(username);
        if (password != null) {
            AppUtil.pwd = new WeakReference<String>(password);
        }
    }
    
    /**
     * 返回当前用户名
     * 
     * @return 为null则为未登录
     */
    public static final String getUserName() {
        // If storage also holds no name, the reference wraps null, this returns null, and the next
        // call reads storage again.
        if (username == null || username.get() == null) {
            username = new WeakReference<String>(PersistentUtil.getUserName());
        }
        return username.get();
    }
    
    
    /**
     * 当前账号密码
     * 
     * @return 为null则为未登录
     */
    public static final String getPwd() {
        // Unlike checkUserLogin, a missing password is wrapped rather than stored as a null
        // reference, so pwd is never null after this block.
        if (pwd == null || pwd.get() == null) {
            pwd = new WeakReference<String>(PersistentUtil.getPassword());
        }
        return pwd.get();
    }

    /**
     * 移除密码信息（但不会清除本地文件中的密码）
     */
    public static final void removePwd() {
        // Only the in-memory reference is dropped, so the next getPwd or checkUserLogin reads the
        // stored password back.
        AppUtil.pwd = null;
    }
    /**
     * 注销
     */
    public static final void logoutAccount() {
        // Both references are cleared, so later reads go back to PersistentUtil.
        PersistentUtil.savePassword(null,false);
        pwd = null;
        username = null;
    }
    
    /**
     * 返回当前用户名对应的用户信息
     * 
     * @return 为null则为未登录
     */
    public static final UserInfo getCurrentUserInfo() {
        // Keyed by getUserName, which may reload the name from storage first.
        return PersistentUtil.getUserData(getUserName());
    }
    
    public static final LiteOrm getLiteOrm() {
        // Opened once and then held, so the database is never opened a second time.
        if (liteorm == null) { // 初始化
            // Built with the application instance, so the held database does not depend on any
            // activity.
            liteorm = LiteOrm.newSingleInstance(ESApplication.getInstance(),
                                                "alvadex.db");
        }
        return liteorm;
    }
    
    
    public static void displayImage(String uri, ImageView imageView, Integer defalt) {
        // A null uri returns without touching the view, so the placeholder is not set either; a
        // null default falls back to R.drawable.moren.
        if (uri == null)
            return;
        
        uri = NetHelpers.getRealImageUrl(uri);
        if(defalt == null)
            defalt = R.drawable.moren;
        Glide.with(ESApplication.getInstance())
             .load(uri)
             .placeholder(defalt)
             .into(imageView);
    }

    public static void displayImageWithCircle(String uri, ImageView imageView) {
        if (uri == null)
            return;

        // NetHelpers turns the stored path into the URL to load; the result is circle-cropped with
        // the head drawable as placeholder.
        uri = NetHelpers.getRealImageUrl(uri);
        Glide.with(ESApplication.getInstance())
                .load(uri)
                .bitmapTransform(new CircleTransformation(imageView.getContext().getApplicationContext()))
                .placeholder(R.drawable.head/*默认*/)
                .into(imageView);
    }

    /**
     * Loads a local resource id, so there is no null check and no placeholder.
     */
    public static void displayImageWithCircle(int resId, ImageView imageView) {
        Glide.with(ESApplication.getInstance())
                .load(resId)
                .transform(new CircleTransformation(imageView.getContext().getApplicationContext()))
                .into(imageView);
    }

    public static NumberFormat getPriceFormat() {
        // A new formatter per call with exactly two decimals and no grouping, so 1234.5 gives
        // 1234.50.
        NumberFormat f = NumberFormat.getInstance(Locale.CHINESE);
        f.setMaximumFractionDigits(2);
        f.setMinimumFractionDigits(2);
        f.setGroupingUsed(false);
        return f;
    }

    public static SimpleDateFormat generateDateFormat(){
        // A new instance per call, since SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.CHINESE);
    }

    public static void addPaddingTop(int top, @NonNull View view) {
        // Adds to the current top padding, so calling it twice adds top twice.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + top,
                view.getPaddingRight(), view.getPaddingBottom());
    }

    public static boolean sdk19() {
        // KitKat is API level 19.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
