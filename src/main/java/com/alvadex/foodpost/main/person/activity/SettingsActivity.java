/*
 * Settings screen that shows the app's cache size, clears that cache off the main thread, opens
 * the user agreement, dials the service number, opens an about page and logs out. Views are bound
 * in onCreate before init reads tvCacheSize, and each of the five buttons feeds the shared onClick
 * dispatcher.
 */
package com.alvadex.foodpost.main.person.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvadex.foodpost.R;
import com.alvadex.foodpost.frame.activity.WebViewActivity;
import com.alvadex.foodpost.frame.base.activity.BaseBackableActivity;
import com.alvadex.foodpost.frame.net.NetHelpers;
import com.alvadex.foodpost.frame.utils.AppUtil;
import com.alvadex.foodpost.frame.utils.CommonUtil;
import com.alvadex.foodpost.frame.utils.DataClearManager;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class SettingsActivity extends BaseBackableActivity {

    @BindView(R.id.btn_clean_cache)
    TextView btnCleanCache;
    @BindView(R.id.tv_cache_size)
    TextView tvCacheSize;
    @BindView(R.id.btn_protocol_for_use)
    TextView btnProtocolForUse;
    @BindView(R.id.btn_server_phone)
    TextView btnServerPhone;
    @BindView(R.id.btn_about_us)
    TextView btnAboutUs;
    @BindView(R.id.btn_logout)
    Button btnLogout;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_settings;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding has to come before init, which writes to tvCacheSize.
        ButterKnife.bind(this);
        setTitle(R.string.settings);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume rather than once in onCreate, so the logout button shows or
        // hides to match the login state whenever the screen returns to the front.
        if (AppUtil.checkUserLogin(this, false))
            btnLogout.setVisibility(View.VISIBLE);
        else
            btnLogout.setVisibility(View.GONE);
    }

    private void init() {
        tvCacheSize.setText(CommonUtil.getSize(DataClearManager.getApplicationCacheData(), 2));
    }

    @OnClick({R.id.btn_clean_cache, R.id.btn_protocol_for_use, R.id.btn_server_phone, R.id.btn_about_us, R.id.btn_logout})
    public void onClick(View view) {
        // Dispatches by view id because the same method is wired to all five buttons.
        switch (view.getId()) {
            case R.id.btn_clean_cache:
                clearCache();
                break;
            case R.id.btn_protocol_for_use:
                WebViewActivity.start(SettingsActivity.this, getString(R.string.user_protocol), NetHelpers.getIndexUrl("agreement", "index"));
                break;
            case R.id.btn_server_phone:
                CommonUtil.openLink("tel:" + getString(R.string.server_phone_number_));
                break;
            case R.id.btn_about_us:
                startActivity(AboutUsActivity.class);
                break;
            case R.id.btn_logout:
                AppUtil.logoutAccount();
                finish();
                break;
        }
    }

    private void clearCache() {
        // The progress indicator stays up until the completion callback dismisses it on the main
        // thread.
        getPDM().showProgress(this);
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // The cleanup runs on an io scheduler thread, so file deletion does not block the
                // UI. It signals completion without emitting any value.
                DataClearManager.cleanApplicationData(false, false, CommonUtil.getDir() + File.separator + "cache_img");
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnCompleted(new Action0() {
            @Override
            public void call() {
                getPDM().dismiss();
                // The size is measured again after cleanup rather than set to zero, so it shows
                // whatever data remains.
                tvCacheSize.setText(CommonUtil.getSize(DataClearManager.getApplicationCacheData(), 2));
            }
        }).subscribe();
    }
}
