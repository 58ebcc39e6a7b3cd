/*
 * Drives one untitled, non-cancelable DialogFragment through chained setters. Each setter records
 * the message, button texts, visibilities or listener on the fragment and, when the fragment's
 * views already exist, applies the value to them at once. When the view is created, the fragment's
 * initView copies the recorded fields onto the views, so settings made before show take effect
 * when it appears. init must run before any setter or show, because they all dereference
 * mDialogFragment. showProgress and showAlert are presets that set flags and then call show, and
 * dismissProgress closes the dialog only while the progress preset is in effect.
 */
package com.alvadex.foodpost.frame.utils;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvadex.foodpost.R;
import com.alvadex.foodpost.frame.application.ESApplication;
import com.orhanobut.logger.Logger;
import com.pnikosis.materialishprogress.ProgressWheel;

/**
 * 应用程序对话框管理器
 */
public class DialogManager {
    /**
     * The single fragment reused by every setter until init replaces it.
     */
    private CustomDialogFragment mDialogFragment;
    /**
     * False until the first init, so that call always creates a fragment.
     */
    private boolean isInit;

    public void init() {
        // 对话框未显示（也未等待显示）时换一个新的，上一个对话框的文字和监听不会留给下一个
        if (!isInit || mDialogFragment.getFragmentManager() == null) {
            // While the current fragment has a manager, it is kept and the setters update its live
            // views instead.
            mDialogFragment = new CustomDialogFragment();
            // Theme 0 lets the platform pick the default theme for the no-title style.
            mDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
            mDialogFragment.setShowsDialog(true);
            // Back presses and outside taps do not close it, so only the buttons or dismiss() can.
            mDialogFragment.setCancelable(false);
            isInit = true;
        }
    }

    /**
     * 设置消息
     */
    public DialogManager setMsg(String s) {
        // Stored so initView can apply it if the view is created later.
        mDialogFragment.msg = s;
        if (mDialogFragment.tvMsg != null) {
            mDialogFragment.tvMsg.setText(s);
            // The text view is hidden, not just emptied, so an empty message takes no space;
            // showProgress passes null here.
            if (Checker.isEmpty(s)) {
                mDialogFragment.tvMsg.setVisibility(View.GONE);
            } else {
                mDialogFragment.tvMsg.setVisibility(View.VISIBLE);
            }
        }
        return this;
    }

    /**
     * 设置消息
     */
    public DialogManager setMsg(int id) {
        // The resource is resolved through the application context, so no activity is needed.
        return setMsg(ESApplication.getInstance().getString(id));
    }

    /**
     * 设置确认按钮点击事件
     * @param  listener 响应函数
     */
    public DialogManager setConfirmListener(View.OnClickListener listener) {
        // onConfirm reads this field on each click.
        mDialogFragment.mConfirmListener = listener;
        if (mDialogFragment.btnConfirm != null) {
            // A view holds one click listener, so this replaces the one the binder attached, and
            // later clicks call the listener directly instead of going through onConfirm.
            mDialogFragment.btnConfirm.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * 设置取消按钮点击事件
     * @param  listener 响应函数
     */
    public DialogManager setCancelListener(View.OnClickListener listener) {
        mDialogFragment.mCancelListener = listener;
        if (mDialogFragment.btnCancel != null) {
            // Unlike the confirm setter, this only updates the stored field, so the button keeps
            // routing clicks through OnCancel.
            mDialogFragment.setOnCancelListener(listener);
        }
        return this;
    }

    /**
     * 设置取消按钮文字
     */
    public DialogManager setCancelText(String s) {
        mDialogFragment.cancelText = s;
        if (mDialogFragment.btnCancel != null) {
            mDialogFragment.btnCancel.setText(s);
        }
        return this;
    }

    /**
     * 设置取消按钮文字
     */
    public DialogManager setCancelText(int id) {
        // The string is resolved for the stored field that initView reads, while a live button is
        // given the resource id directly.
        mDialogFragment.cancelText = ESApplication.getInstance().getString(id);
        if (mDialogFragment.btnCancel != null) {
            mDialogFragment.btnCancel.setText(id);
        }
        return this;
    }

    /**
     * 设置确认按钮文字
     */
    public DialogManager setConfirmText(String s) {
        mDialogFragment.confirmText = s;
        if (mDialogFragment.btnConfirm != null) {
            mDialogFragment.btnConfirm.setText(s);
        }
        return this;
    }

    /**
     * 设置取消按钮是否显示
     * @param  show 是否显示
     */
    public DialogManager setCancelButtonShow(boolean show) {
        mDialogFragment.cancelBtnShow = show;
        if (mDialogFragment.btnCancel != null) {
            // GONE rather than INVISIBLE, so a hidden button takes no layout space.
            mDialogFragment.btnCancel.setVisibility(show?View.VISIBLE:View.GONE);
        }
        return this;
    }

    /**
     * 设置确认按钮是否显示
     * @param  show 是否显示
     */
    public DialogManager setConfirmButtonShow(boolean show) {
        mDialogFragment.confirmBtnShow = show;
        if (mDialogFragment.btnConfirm != null) {
            mDialogFragment.btnConfirm.setVisibility(show?View.VISIBLE:View.GONE);
        }
        return this;
    }

    /**
     * 设置确认按钮文字
     */
    public DialogManager setConfirmText(int id) {
        mDialogFragment.confirmText = ESApplication.getInstance().getString(id);
        if (mDialogFragment.btnConfirm != null) {
            mDialogFragment.btnConfirm.setText(id);
        }
        return this;
    }

    /**
     * 设置进度条是否显示
     * @param  show 是否显示
     */
    public DialogManager setProgressShow(boolean show) {
        mDialogFragment.progressShow = show;
        if (mDialogFragment != null && mDialogFragment.progress != null) {
            mDialogFragment.progress.setVisibility(show?View.VISIBLE:View.GONE);
        }
        return this;
    }

    /**
     * 只取消进度条，提示框和确认框留给用户关闭
     */
    public void dismissProgress() {
        // progressShow is true only while the last preset was showProgress. After showProgress
        // then showAlert("x"), the flag is false, so this call leaves the alert open for the user.
        if (mDialogFragment.progressShow) {
            dismiss();
        }
    }

    /**
     * 取消显示
     */
    public void dismiss() {
        // isAdded skips a fragment that is not attached, and any exception from dismiss is logged
        // instead of reaching the caller.
        if (mDialogFragment != null && mDialogFragment.isAdded()) {
            try {
                mDialogFragment.dismiss();
            } catch (Exception e) {
                Logger.e(e, "[dismess] ");
            }
        }
    }

    /**
     * 显示进度条
     * @param  activity 显示的上下文
     */
    public void showProgress(FragmentActivity activity) {
        // All flags are set before show, so initView sees them if the view does not exist yet.
        setCancelButtonShow(false);
        setConfirmButtonShow(false);
        setMsg(null);
        setProgressShow(true);
        show(activity);
    }

    /**
     * 显示提示信息
     * @param  activity 显示的上下文
     */
    public void showAlert(FragmentActivity activity, int msg) {
        showAlert(activity, ESApplication.getInstance().getString(msg));
    }

    /**
     * 显示提示信息
     * @param  activity 显示的上下文
     */
    public void showAlert(FragmentActivity activity, String msg) {
        setCancelButtonShow(false);
        setProgressShow(false);
        // With no confirm listener set, a confirm click falls to onConfirm's dismiss, which closes
        // the alert.
        setConfirmButtonShow(true);
        setMsg(msg);
        show(activity);
    }

    /**
     * 显示
     * @param  activity 显示的上下文
     */
    public void show(FragmentActivity activity) {
        // A fragment waiting to be added already has its manager but not yet its dialog.
        if (mDialogFragment.getFragmentManager() == null
                || (mDialogFragment.getDialog() != null && !mDialogFragment.getDialog().isShowing())) {
            // The dialog is added under the fixed tag "dialog" only when the fragment has never
            // been added or its dialog exists but is hidden. A visible dialog is not added a
            // second time.
            mDialogFragment.show(activity.getSupportFragmentManager(), "dialog");
        }
    }

    /**
     * 显示框架
     */
    public static class CustomDialogFragment extends DialogFragment {
        @BindView(R.id.progress)
        public ProgressWheel progress;
        @BindView(R.id.tv_msg)
        public TextView tvMsg;
        @BindView(R.id.btn_cancel)
        public Button btnCancel;
        @BindView(R.id.btn_confirm)
        public Button btnConfirm;

        View.OnClickListener mCloseListener;
        View.OnClickListener mCancelListener;
        View.OnClickListener mConfirmListener;

        String msg;
        boolean progressShow;
        String confirmText;
        String cancelText;
        boolean cancelBtnShow;
        boolean closeShow;
        boolean confirmBtnShow;


        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Inflated without attaching, because DialogFragment puts the returned root into its
            // dialog itself.
            View root = inflater.inflate(R.layout.dialog_normal, container, false);
            // Binding must happen here so the view fields are set before onViewCreated calls
            // initView.
            ButterKnife.bind(this, root);
            return root;
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            initView();
        }

        private void initView() {
            // Button text is only overwritten when one was set, so otherwise the layout's own
            // labels stay.
            if (!Checker.isEmpty(cancelText)) {
                btnCancel.setText(cancelText);
            }
            if (!Checker.isEmpty(confirmText)) {
                btnConfirm.setText(confirmText);
            }
            if (Checker.isEmpty(msg)) {
                tvMsg.setVisibility(View.GONE);
            } else {
                tvMsg.setVisibility(View.VISIBLE);
                tvMsg.setText(msg);
            }
            // Both buttons default to hidden, because the boolean flags start false.
            if (cancelBtnShow) {
                btnCancel.setVisibility(View.VISIBLE);
            } else {
                btnCancel.setVisibility(View.GONE);
            }
            if (confirmBtnShow) {
                btnConfirm.setVisibility(View.VISIBLE);
            } else {
                btnConfirm.setVisibility(View.GONE);
            }
            if (progressShow) {
                progress.setVisibility(View.VISIBLE);
            } else {
                progress.setVisibility(View.GONE);
            }
        }

        @OnClick(R.id.btn_cancel)
        void OnCancel() {
            // When a listener is set, it alone decides whether to close, and the dialog stays open
            // unless it dismisses.
            if (mCancelListener != null) {
                mCancelListener.onClick(btnCancel);
            } else {
                dismiss();
            }
        }

        @OnClick(R.id.btn_confirm)
        void onConfirm() {
            if (mConfirmListener != null) {
                mConfirmListener.onClick(btnConfirm);
            } else {
                dismiss();
            }
        }

        /**
         * 设置取消按钮点击监听事件
         */
        public void setOnCancelListener(View.OnClickListener listener) {
            mCancelListener = listener;
        }

        /**
         * 设置确认按钮点击监听事件
         */
        public void setOnConfirmListener(View.OnClickListener listener) {
            mConfirmListener = listener;
        }

        public void setOnCloseListener(View.OnClickListener listener) {
            mCloseListener = listener;
        }
    }
}
