/*
 * Base support-library fragment that inflates its layout once and keeps it, so when the fragment's
 * view is recreated the same View is detached from its old parent and returned again.
 * initOnCreateView tells subclasses whether the view was just inflated (true) or reused (false). A
 * separate shown flag, set from outside by dispatchShow and dispatchHide, drives the onShow and
 * onHide hooks; if the flag is set before the view exists, onShow runs once onCreateView has the
 * view. It also reports page start and end to the Umeng analytics agent in onResume and onPause,
 * and forwards progress dialog and keyboard calls to the hosting BaseActivity and CommonUtil.
 */
package com.alvadex.foodpost.frame.base.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvadex.foodpost.frame.application.ESApplication;
import com.alvadex.foodpost.frame.base.activity.BaseActivity;
import com.alvadex.foodpost.frame.utils.CommonUtil;
import com.alvadex.foodpost.frame.utils.DialogManager;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment {

    /**
     * Inflated once and cached for the fragment's whole life.
     */
    private View contentView;
    protected boolean isShow = false;

    protected abstract int getContentViewId();

    public View getContentView() {
        return this.contentView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // On reuse the cached view may still be attached to the previous container; it must be
        // removed first, because a View can have only one parent and adding it to the new
        // container would fail.
        if (contentView != null) {
            ViewGroup parent = (ViewGroup) contentView.getParent();
            if (parent != null) {
                parent.removeView(contentView);
            }
            initOnCreateView(false);
        } else {
            try {
                // Inflated with a null root so it is not attached here; if an InflateException is
                // logged, contentView stays null and null is returned.
                contentView = inflater.inflate(getContentViewId(),
                        null);
                initOnCreateView(true);
            } catch (InflateException e) {
                Logger.e(e, "[onCreateView] ");
            }
        }
        // Delivers a show that was dispatched while the view did not yet exist.
        if (isShow) {
            onShow();
        }
        return contentView;
    }

    protected void initOnCreateView(boolean isFirst) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the concrete class name as the page name, so each subclass is counted separately.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }

    public void startActivity(Class<? extends Activity> actCls) {
        // Builds the intent with the application context instead of the activity.
        startActivity(new Intent(ESApplication.getInstance(), actCls));
    }

    public void startActivityForResult(Class<? extends Activity> actCls, int requestCode) {
        try {
            startActivityForResult(new Intent(ESApplication.getInstance(), actCls), requestCode);
        } catch (Exception e) {
            Logger.e("[startActivityForResult]", e);
        }
    }
    
    public boolean onBackPressed(){
        return false;
    }
    
    protected void hideKeyboard(){
        CommonUtil.hideKeyboard(getActivity());
    }
    
    protected void showKeyboard(View v){
        CommonUtil.showKeyboard(getActivity(), v);
    }
    
    protected boolean isKeyboardShow(){
        return CommonUtil.isKeyboardShow(getActivity());
    }

    /**
     * Shows the host activity's progress dialog with a string resource; returns false and shows
     * nothing when the host is not a BaseActivity.
     */
    protected boolean showProgress(int msgId) {
        boolean b = false;
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).getPDM().setMsg(msgId).showProgress(getActivity());
            b = true;
        }
        return b;
    }

    protected boolean showProgress(String msg) {
        boolean b = false;
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).getPDM().setMsg(msg).showProgress(getActivity());
            b = true;
        }
        return b;
    }

    /**
     * Same host check as showProgress; returns whether a dismiss was issued.
     */
    protected boolean hideProgress() {
        boolean b = false;
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).getPDM().dismiss();
            b = true;
        }
        return b;
    }

    /**
     * Requires the host to be a BaseActivity; unlike the methods above there is no instance check
     * here.
     */
    public DialogManager getPDM() {
        return ((BaseActivity) getActivity()).getPDM();
    }
    
    public boolean isShow(){
        return isShow;
    }
    
    /**
     * Records the visible state first, then calls onShow only if the view exists; otherwise
     * onCreateView calls it later.
     */
    public void dispatchShow(){
        isShow = true;
        if(contentView!=null){
            onShow();
        }
    }
    
    /**
     * onHide runs only when the view exists; a hide before creation just clears the flag.
     */
    public void dispatchHide(){
        isShow = false;
        if(contentView!=null){
            onHide();
        }
    }
    
    public void onShow() {}
    
    public void onHide() {}
    
    public boolean onTitleClick(){
        return false;
    }
    
    /**
     * Returns null when detached or when hosted by a different activity type.
     */
    public BaseActivity getBaseActivity(){
        return getActivity()!=null && getActivity() instanceof BaseActivity ? (BaseActivity) getActivity() : null;
    }
}
