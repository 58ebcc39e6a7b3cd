/*
 * Manages one platform ProgressDialog whose title and message live in fields. The dialog is
 * created on show and dropped on dismiss or cancel, so the next show builds a fresh one.
 * getInstance returns one shared instance and replaces its context on every call, and a context
 * must be set before show because the dialog is built from it. When showing throws, the private
 * show retries with a countdown through a Handler.
 */
package com.alvadex.foodpost.frame.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.alvadex.foodpost.R;

public class ProgressDialogManager {
    private ProgressDialog mProgressDialog;
    /**
     * The shared instance starts with no context, so getInstance or setContext must supply one.
     */
    private static final ProgressDialogManager mManager = new ProgressDialogManager(null);
    private Context mContext;
    private String title;
    private String msg;
    private DialogInterface.OnCancelListener mOnCancelListener;

    public static ProgressDialogManager getInstance(Context context) {
        mManager.setContext(context);
        return mManager;
    }

    public ProgressDialogManager(Context context) {
        setContext(context);
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitle(int title) {
        this.title = StringUtil.getText(title);
    }

    public void setMessage(String msg) {
        this.msg = msg;
    }

    public void setMessage(int msg) {
        this.msg = StringUtil.getText(msg);
    }

    public void setTitleAndMessage(String title, String msg) {
        setTitle(title);
        setMessage(msg);
    }

    public void setMessageAndShow(String msg) {
        setMessage(msg);
        show();
    }

    public void setMessageAndShow(int msg) {
        setMessage(msg);
        show();
    }

    /**
     * 取消时候调用
     */
    public void setOnCancelListener(DialogInterface.OnCancelListener listen) {
        this.mOnCancelListener = listen;
    }

    /**
     * This acts only on a dialog that already exists, so calling it before the first show does
     * nothing.
     */
    public void setCancelable(boolean bool) {
        if (mProgressDialog != null) {
            mProgressDialog.setCancelable(bool);
            if (bool) {
                // When cancelable, this replaces the default cancel listener, forwards to
                // mOnCancelListener, and drops the dialog.
                mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (mOnCancelListener != null) {
                            mOnCancelListener.onCancel(dialog);
                        }
                        mProgressDialog = null;
                    }
                });
            }
        }
    }

    public void show() {
        if (mProgressDialog == null) {
            generateProgressDialog();
        }
        // Title and message are reapplied on every show, because a kept dialog may still hold
        // older values.
        mProgressDialog.setTitle(title);
        mProgressDialog.setMessage(msg);

        try {
            mProgressDialog.show();
        } catch (Exception e) {
            mProgressDialog = null;
            // show(5) tries once at once, then counts down with 10 ms delays to show(0), for six
            // extra attempts before it stops at -1.
            show(5);
        }
    }

    private void show(final int time) {
        if (time < 0) {
            return;
        }
        try {
            if (mProgressDialog == null) {
                generateProgressDialog();
            }

            mProgressDialog.show();
        } catch (Exception e) {
            mProgressDialog = null;
            // new Handler() uses the calling thread's looper, so show must run on a looper thread
            // such as the main thread.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    show(time - 1);
                }
            }, 10);
        }
    }

    private void generateProgressDialog() {
        mProgressDialog = new ProgressDialog(mContext, R.style.AppAlertDialog);
        mProgressDialog.setTitle(title);
        mProgressDialog.setMessage(msg);
        // Outside touches do not cancel it, while back still cancels because a dialog is
        // cancelable by default.
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                // The dialog is dropped so the next show creates a new one.
                mProgressDialog = null;
            }
        });
    }

    public void dismiss() {
        if (mProgressDialog != null) {
            try {
                mProgressDialog.dismiss();
            } catch (Exception e) {
            }
        }
        // The field is cleared even if dismiss threw, and that exception is ignored.
        mProgressDialog = null;
    }

    public void onResume(Context context) {
        // Only dialogs built later use this context, while an existing dialog keeps the one it was
        // created with.
        this.mContext = context;
    }

    public void onPause() {
    }
}
