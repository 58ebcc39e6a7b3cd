/*
 * Keeps app data across launches in two SharedPreferences files and a LiteOrm database, all
 * reached through the application instance. The user name and password pass through
 * StringUtil.localEncryption before storing and localDecryption on reading. User records are saved
 * as an insert-or-update keyed by user id. Delivery time info is stored as Gson JSON.
 */
package com.alvadex.foodpost.frame.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import com.alvadex.foodpost.frame.application.ESApplication;
import com.alvadex.foodpost.main.other.pojo.DeliveryTimeInfo;
import com.alvadex.foodpost.main.other.pojo.UserInfo;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 用于程序持久化数据保存
 */
public class PersistentUtil {
    private static Context getContext() {
        return ESApplication.getInstance();
    }

    /**
     * Each call wraps the "preferences" file anew, which holds the userName, password and
     * deliveryTimeInfo keys.
     */
    public static SharedPreferencesUtil getDataSP() {
        return new SharedPreferencesUtil(getContext(), "preferences");
    }

    /**
     * A separate file that holds only the LastOpenVersion key.
     */
    public static SharedPreferencesUtil getSettingSP() {
        return new SharedPreferencesUtil(getContext(), "SettingPreferences");
    }

    /**
     * 保存上次打开app的版本号
     */
    public static void saveLastOpenVersion() {
        getSettingSP().putInt("LastOpenVersion", CommonUtil.getVersionCode());
    }

    /**
     * 获取上次打开app的版本号
     */
    public static int getLastOpenVersion() {
        // Returns -1 when no version was ever saved, such as on first launch.
        return getSettingSP().getInt("LastOpenVersion", -1);
    }

    /**
     * 保存用户名称 简单加密后保存
     */
    public static void saveUserName(String userName) {
        getDataSP().putString("userName", StringUtil.localEncryption(userName));
    }

    /**
     * 获取用户名称 进行解密
     */
    public static String getUserName() {
        // When nothing is stored, null is passed to localDecryption.
        return StringUtil.localDecryption(getDataSP().getString("userName", null));
    }

    /**
     * 保存用户密码 简单加密后保存
     */
    public static void savePassword(String password, boolean isEncode) {
        // 需要时先对密码进行简单编码
        if (password != null && isEncode) {
            // The encoding comes before localEncryption, so getPassword returns this encoded form,
            // not the original text.
            password = StringUtil.simpleEncode(password);
        }
        getDataSP().putString("password", StringUtil.localEncryption(password));
    }

    /**
     * 获取用户密码 进行解密
     */
    public static String getPassword() {
        return StringUtil.localDecryption(getDataSP().getString("password", null));
    }

    /**
     * 同步操作 将用户信息保存到数据库
     */
    public static void saveUserData(@NonNull UserInfo userInfo) {
        // The timestamp is set before the write, so both update and insert store it.
        userInfo.saveTime = System.currentTimeMillis();
        LiteOrm liteorm = AppUtil.getLiteOrm();
        // Counts rows with this user_id, updating when any exist and inserting otherwise, all on
        // the caller's thread.
        if (liteorm.queryCount(QueryBuilder.create(UserInfo.class).where("user_id == ?", String.valueOf(userInfo.userId))) > 0) {
            liteorm.update(userInfo);
        } else {
            liteorm.insert(userInfo);
        }
    }

    /**
     * 异步操作 将用户信息保存到数据库
     * @return 是否已保存过登录信息（用于提供提醒）
     */
    public static Observable<Boolean> saveUserDataAsync(@NonNull UserInfo user) {
        // Nothing runs until subscription; the map then runs on the io scheduler, and its result
        // is delivered on the main thread. It emits true when an existing record was updated and
        // false when a new one was inserted.
        return Observable.just(user).observeOn(Schedulers.io()).map(new Func1<UserInfo, Boolean>() {
            @Override
            public Boolean call(UserInfo userInfo) {
                userInfo.saveTime = System.currentTimeMillis();
                LiteOrm liteorm = AppUtil.getLiteOrm();
                if (liteorm.queryCount(QueryBuilder.create(UserInfo.class).where("user_id == ?", String.valueOf(userInfo.userId))) > 0) {
                    liteorm.update(userInfo);
                    return true;
                } else {
                    liteorm.insert(userInfo);
                    return false;
                }
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 从数据库中获取用户信息
     */
    public static UserInfo getUserData(@NonNull String userName) {
        LiteOrm liteorm = AppUtil.getLiteOrm();
        // Looks up by the username column, whereas saving keys on user_id. The first match is
        // returned, or null when none exists.
        ArrayList<UserInfo> userList = liteorm.query(QueryBuilder.create(UserInfo.class).where("username=?", userName));
        return userList != null && !userList.isEmpty() ? userList.get(0) : null;
    }

    /**
     * 保存配送时间信息
     */
    public static void saveDeliveryTimeInfo(@NonNull DeliveryTimeInfo info) {
        getDataSP().putString("deliveryTimeInfo", CommonUtil.getGson().toJson(info));
    }

    /**
     * 获取配送时间信息
     */
    public static DeliveryTimeInfo getDeliveryTimeInfo() {
        String json = getDataSP().getString("deliveryTimeInfo", null);
        DeliveryTimeInfo info = null;
        // Returns null when nothing is saved, and also when parsing fails, after logging the
        // error.
        if (json != null) {
            try {
                info = CommonUtil.getGson().fromJson(json, DeliveryTimeInfo.class);
            } catch (Exception e) {
                Logger.e(e, "配送时间格式保存有误转化为对象失败");
            }
        }
        return info;
    }
}
