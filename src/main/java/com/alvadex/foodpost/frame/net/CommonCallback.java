/*
 * Turns an HTTP reply from the okhttp-utils request library into a ResultInfo with Gson and routes
 * it. A success flag goes to the subclass's onSuccess, any other reply goes to onOtherFlag, and
 * transport failures go to onError, which picks a Chinese toast by exception type. When built with
 * an activity, both paths first dismiss that activity's progress dialog, and an auth-flag reply
 * also clears the saved password and reruns the login check.
 */
package com.alvadex.foodpost.frame.net;

import com.alvadex.foodpost.frame.base.activity.BaseActivity;
import com.alvadex.foodpost.frame.pojo.ResultInfo;
import com.alvadex.foodpost.frame.utils.AppConfig;
import com.alvadex.foodpost.frame.utils.AppUtil;
import com.alvadex.foodpost.frame.utils.CommonUtil;
import com.alvadex.foodpost.frame.utils.PersistentUtil;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.callback.Callback;

import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 通用的回调抽象类
 */
public abstract class CommonCallback extends Callback<ResultInfo> {

    /**
     * Null when the no-argument constructor is used; then no progress dialog is dismissed and an
     * auth failure does not trigger the login check, though toasts still show.
     */
    public BaseActivity activity;

    public CommonCallback() {
    }

    public CommonCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Call call, Exception e) {
        if (activity != null)
            activity.getPDM().dismissProgress();

        try {
            // The request body can be null, for example on a GET, and the resulting exception is
            // caught so logging falls back to the plain message below.
            Logger.e(e, call.request().url() + " " + call.request().body().toString());
        } catch (Exception e2) {
            Logger.e("无错误栈");
        }
        String msg = null;
        // With no message the class name is used instead, so the prefix tests below can still
        // match by class name; e.g. a message-less org.apache.http.conn.ConnectTimeoutException
        // yields the timeout text.
        String fm = e.getMessage();
        if (fm == null)
            fm = e.getClass().getName();
        if (fm == null)
            fm = "";
        // Exact-class tests come first, then instanceof tests that also cover subclasses, then
        // message prefixes; anything unmatched gets the generic unknown-error toast.
        if (UnknownHostException.class.equals(e.getClass())) {
            msg = "网络错误，请检查您的网络";
        } else if (TimeoutException.class.equals(e.getClass())) {
            msg = "网络连接超时";
        } else if (e instanceof java.net.ConnectException) {
            msg = "网络错误，请检查您的网络";
        } else if (e instanceof java.net.SocketTimeoutException
                || fm.startsWith("org.apache.http.conn.ConnectTimeoutException")) {
            msg = "网络连接超时";
        } else if (fm.startsWith("java.net.UnknownHostException")) {
            msg = "网络错误，请检查您的网络";
        } else {
            msg = "未知网络错误";
        }
        onErrorMessageShow(call, msg);
    }

    /**
     * isSuccess为false时调用
     */
    public void onOtherFlag(ResultInfo response) {
        if (response != null) {
            if (AppConfig.FLAG_AUTH.equals(response.flag)) {
                AppUtil.removePwd();
                PersistentUtil.savePassword(null, false);
                if (activity != null) {
                    AppUtil.checkUserLogin(activity, true);
                }
            }
            CommonUtil.showToast(response.info);
        }
    }

    @Override
    public void onResponse(ResultInfo response) {
        if (activity != null)
            activity.getPDM().dismissProgress();
        // A null response fails isSuccess and reaches onOtherFlag, which does nothing for null, so
        // the user sees no message.
        if (isSuccess(response)) {
            onSuccess(response);
        } else {
            onOtherFlag(response);
        }
    }

    @Override
    public ResultInfo parseNetworkResponse(Response response) throws Exception {
        String json = response.body().string();
        return CommonUtil.getGson().fromJson(json, ResultInfo.class);
    }

    /**
     * success
     */
    public abstract void onSuccess(ResultInfo response);

    public boolean isSuccess(ResultInfo response) {
        // success
        return (response != null && AppConfig.FLAG_SUCCESS.equals(response.flag));
    }

    private void onErrorMessageShow(Call call, String msg) {
        CommonUtil.showToast(msg);
    }

}
