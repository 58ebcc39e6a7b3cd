/*
 * Hosts ShopCarFragment as its own screen, with the fragment's back button shown and this
 * activity's title bar hidden. While resumed, it listens on RxBus for SelectTabEvent and closes
 * itself when one arrives.
 */
package com.alvadex.foodpost.main.shopcar.activity;

import android.os.Bundle;
import android.view.View;

import com.alvadex.foodpost.R;
import com.alvadex.foodpost.frame.base.activity.BaseActivity;
import com.alvadex.foodpost.frame.net.RxBus;
import com.alvadex.foodpost.main.other.event.SelectTabEvent;
import com.alvadex.foodpost.main.shopcar.fragment.ShopCarFragment;

import rx.Subscription;
import rx.functions.Action1;

public class ShopCarActivity extends BaseActivity {

    private Subscription mSelectTabEventSubscriber;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_shopcar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.shopcar);
        // The fragment is found by its container id, so the layout must place it there before its
        // back button can be made visible.
        ShopCarFragment fragment = (ShopCarFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_content);
        fragment.setBtnBackVisible(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Subscribed on each resume and dropped in onPause, so only events posted while this
        // screen is in the foreground close it.
        mSelectTabEventSubscriber = RxBus.getDefault()
                .toObserverable(SelectTabEvent.class)
                .subscribe(new Action1<SelectTabEvent>() {
                    @Override
                    public void call(SelectTabEvent selectTabEvent) {
                        finish();
                    }
                });
    }

    @Override
    public boolean isShowTitle() {
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // No null check here; this relies on onResume having set the subscription, which the
        // activity lifecycle runs before onPause.
        mSelectTabEventSubscriber.unsubscribe();
        mSelectTabEventSubscriber = null;
    }
}
