/*
 * Rx error handler that dismisses the progress dialog of an optionally given activity, logs the
 * throwable, and maps it to one of three Chinese network messages shown as a toast. The activity
 * is held weakly, so an absent or collected activity only skips the dismiss step. Subclasses can
 * override onErrorMessageShow to display the message differently.
 */
package com.alvadex.foodpost.frame.net;

import com.alvadex.foodpost.frame.base.activity.BaseActivity;
import com.alvadex.foodpost.frame.utils.Checker;
import com.alvadex.foodpost.frame.utils.CommonUtil;
import com.orhanobut.logger.Logger;

import java.lang.ref.WeakReference;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import rx.functions.Action1;

public class ToastAction implements Action1<Throwable>
{
    private WeakReference<BaseActivity> activity;

    public ToastAction()
    {
    }

    public ToastAction(BaseActivity activity)
    {
        if (!Checker.isNull(activity))
        {
            this.activity = new WeakReference<BaseActivity>(activity);
        }
    }

    @Override
    public void call(Throwable error)
    {
        if (null != activity&&null!=activity.get())
        {
            activity.get().getPDM().dismiss();
        }
        String msg = null;

        try
        {
            Logger.e("存在错误",error);
            error.printStackTrace();
        } catch (Exception e2)
        {
            Logger.e("无错误栈");
        }

        // Same classification as CommonCallback.onError: exact classes, then instanceof, then
        // message or class-name prefix; e.g. a ConnectException gives the network-error text and a
        // SocketTimeoutException the timeout text.
        String fm = error.getMessage();
        if (fm == null)
            fm = error.getClass().getName();
        if (fm == null)
            fm = "";
        if (UnknownHostException.class.equals(error.getClass()))
        {
            msg = "网络错误，请检查您的网络";
        } else if (TimeoutException.class.equals(error.getClass()))
        {
            msg = "网络连接超时";
        } else if (error instanceof java.net.ConnectException)
        {
            msg = "网络错误，请检查您的网络";
        } else if (error instanceof java.net.SocketTimeoutException
                || fm.startsWith("org.apache.http.conn.ConnectTimeoutException"))
        {
            msg = "网络连接超时";
        } else if (fm.startsWith("java.net.UnknownHostException"))
        {
            msg = "网络错误，请检查您的网络";
        } else
        {
            msg = "未知网络错误";
        }


        onErrorMessageShow(msg);
    }

    /**
     * Protected hook; by default the toast is the only output.
     */
    protected void onErrorMessageShow(String msg)
    {
        CommonUtil.showToast(msg);
    }
}
