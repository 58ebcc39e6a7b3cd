/*
 * Hosts a four-tab bottom bar in a FragmentTabHost, tagged "homepage", "diancan", "shopcar" and
 * "me". It keeps a shop-car badge count current and offers an update dialog when the server
 * reports a newer version. onCreate binds views, pads the title image for the status bar, builds
 * the tabs and starts the update check. onResume subscribes to RxBus tab-selection and badge
 * events and reloads the badge from the local store, and onPause drops both subscriptions, so
 * events reach the activity only while it is resumed. shopcarBadge is the running total that
 * incremental badge events add to.
 */
package com.alvadex.foodpost.main;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvadex.foodpost.R;
import com.alvadex.foodpost.frame.base.activity.BaseActivity;
import com.alvadex.foodpost.frame.net.CommonCallback;
import com.alvadex.foodpost.frame.net.RxBus;
import com.alvadex.foodpost.frame.pojo.ResultInfo;
import com.alvadex.foodpost.frame.utils.AppUtil;
import com.alvadex.foodpost.frame.utils.CommonUtil;
import com.alvadex.foodpost.frame.utils.PhoneUtil;
import com.alvadex.foodpost.main.diancan.fragment.DianCanFragment;
import com.alvadex.foodpost.main.homepage.fragment.HomePageFragment;
import com.alvadex.foodpost.main.other.OtherService;
import com.alvadex.foodpost.main.other.event.BadgeCountEvent;
import com.alvadex.foodpost.main.other.event.SelectTabEvent;
import com.alvadex.foodpost.main.other.pojo.NewVersionInfo;
import com.alvadex.foodpost.main.other.service.UpdateService;
import com.alvadex.foodpost.main.person.fragment.MeFragment;
import com.alvadex.foodpost.main.shopcar.ShopCarService;
import com.alvadex.foodpost.main.shopcar.fragment.ShopCarFragment;
import com.google.gson.JsonElement;
import com.umeng.analytics.MobclickAgent;

import rx.Subscription;
import rx.functions.Action1;

public class MainActivity extends BaseActivity implements TabHost.OnTabChangeListener {

    @BindView(R.id.tab_bottom)
    FragmentTabHost tabBottom;

    @BindView(R.id.iv_title)
    ImageView ivTitle;

    private long lastClickBackTime;

    private int shopcarBadge;

    private TextView tvBadgeShopcar;

    private Subscription mSelectTabEventSubscriber;
    private Subscription mBadgeEventSubscriber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        // When AppUtil.sdk19 holds, the title image is padded by the status-bar height, and its
        // layout height grows by the same amount so the padding does not eat into its content.
        if (AppUtil.sdk19()) {
            AppUtil.addPaddingTop(PhoneUtil.getStatusHeight(), ivTitle);

            ViewGroup.LayoutParams params = ivTitle.getLayoutParams();
            if (params != null) {
                params.height += PhoneUtil.getStatusHeight();
            }
        }

        MobclickAgent.updateOnlineConfig(this);
        initTab();
        checkUpdate();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applied only between onResume and onPause. which is a tab index, counted in the order
        // initTab adds the tabs.
        mSelectTabEventSubscriber = RxBus.getDefault().toObserverable(SelectTabEvent.class).subscribe(new Action1<SelectTabEvent>() {
            @Override
            public void call(SelectTabEvent selectTabEvent) {
                tabBottom.setCurrentTab(selectTabEvent.which);
            }
        });

        mBadgeEventSubscriber = RxBus.getDefault().toObserverable(BadgeCountEvent.class).subscribe(new Action1<BadgeCountEvent>() {
            @Override
            public void call(BadgeCountEvent badgeCountEvent) {
                // An invalidate-from-DB event takes priority over addCount. An addCount of 0
                // resets the badge, and any other value, negative included, is added to the total:
                // badge 2 with addCount 3 shows 5, and with addCount -2 it is hidden.
                if (badgeCountEvent.invalidateFromDB) {
                    invalidateShopcarFromDB();
                } else if (badgeCountEvent.addCount == 0) {
                    setShopcarBadge(0);
                } else {
                    setShopcarBadge(badgeCountEvent.addCount + shopcarBadge);
                }
            }
        });

        // Re-reads the count on every resume, because badge events sent while paused were not
        // received.
        invalidateShopcarFromDB();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // onPause always follows onResume, so both subscriptions are set here. Nulling them lets
        // the anonymous actions be released.
        mSelectTabEventSubscriber.unsubscribe();
        mBadgeEventSubscriber.unsubscribe();

        mSelectTabEventSubscriber = null;
        mBadgeEventSubscriber = null;
    }

    @Override
    public boolean isShowTitle() {
        return false;
    }

    /**
     * The order of addTab fixes the indices used by SelectTabEvent.which: homepage 0, diancan 1,
     * shopcar 2, me 3. The shopcar indicator's badge TextView is kept in tvBadgeShopcar, which
     * setShopcarBadge needs, so this must run before any badge update.
     */
    private void initTab() {
        tabBottom.setup(this, getSupportFragmentManager(), R.id.fragment_content);
        tabBottom.getTabWidget().setShowDividers(TabWidget.SHOW_DIVIDER_NONE);
        tabBottom.setOnTabChangedListener(this);

        TabHost.TabSpec homePageSpec = tabBottom.newTabSpec("homepage").setIndicator(createIndicator(R.drawable.btn_homepage));
        TabHost.TabSpec diancanSpec = tabBottom.newTabSpec("diancan").setIndicator(createIndicator(R.drawable.btn_diancan));

        View tabShopcar = createIndicator(R.drawable.btn_shopcar);
        tvBadgeShopcar = tabShopcar.findViewById(R.id.tv_count);
        TabHost.TabSpec shopcarSpec = tabBottom.newTabSpec("shopcar").setIndicator(tabShopcar);

        TabHost.TabSpec meSpec = tabBottom.newTabSpec("me").setIndicator(createIndicator(R.drawable.btn_me));

        tabBottom.addTab(homePageSpec, HomePageFragment.class, null);
        tabBottom.addTab(diancanSpec, DianCanFragment.class, null);
        tabBottom.addTab(shopcarSpec, ShopCarFragment.class, null);
        tabBottom.addTab(meSpec, MeFragment.class, null);
    }

    private View createIndicator(int resId) {
        // Inflated with a null parent, so each call yields a separate tab_main view with only its
        // icon set.
        RelativeLayout tabView = (RelativeLayout) getLayoutInflater().inflate(R.layout.tab_main, null);
        ImageView iv = tabView.findViewById(R.id.iv_icon);
        iv.setImageResource(resId);
        return tabView;
    }

    private void invalidateShopcarFromDB() {
        // Sums the products in the local shop car. The total arrives through the subscription, not
        // as a return value.
        new ShopCarService().sumShopCarProductLocal().subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                setShopcarBadge(integer);
            }
        });
    }

    /**
     * Replaces the running total. A zero or negative count hides the badge rather than showing a
     * number.
     */
    private void setShopcarBadge(int count) {
        shopcarBadge = count;

        if (shopcarBadge > 0) {
            tvBadgeShopcar.setText(String.valueOf(shopcarBadge));
            tvBadgeShopcar.setVisibility(View.VISIBLE);
        } else {
            tvBadgeShopcar.setVisibility(View.GONE);
        }
    }

    private void checkUpdate() {
        // Only a successful response with a non-null data object is parsed, and nothing is shown
        // unless haveNew is true.
        new OtherService().checkUpdate().execute(new CommonCallback() {
            @Override
            public void onSuccess(ResultInfo response) {
                JsonElement obj = response.getDataObj();
                if (obj != null) {
                    final NewVersionInfo nvi = CommonUtil.getGson().fromJson(obj, NewVersionInfo.class);
                    if (nvi.haveNew) {
                        haveUpdate(nvi);
                    }
                }
            }
        });
    }

    private void haveUpdate(final NewVersionInfo nvi) {
        // Positional format whose three slots take versionName, apkSize and updateContent, in that
        // order.
        final String newVersionContentFormat = "新版本: %1$s \n 大小: %2$s \n 更新内容: %3$s";

        // Builds the dialog through the activity's getPDM builder: no progress indicator, a cancel
        // button, and an update button that closes the dialog before starting UpdateService with
        // the version info.
        getPDM()
                .setProgressShow(false)

                .setCancelText(R.string.cancel)
                .setCancelButtonShow(true)

                .setConfirmText(getString(R.string.update))
                .setConfirmButtonShow(true)
                .setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getPDM().dismiss();
                        startService(UpdateService.createIntent(nvi));
                    }
                })

                .setMsg(String.format(newVersionContentFormat, nvi.versionName, nvi.apkSize, nvi.updateContent))
                .show(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        tabBottom = null;
    }

    @Override
    public void onTabChanged(String tabId) {
        // The title image is hidden on the shopcar and me tabs and shown on the other two.
        if ("shopcar".equals(tabId) || "me".equals(tabId))
            ivTitle.setVisibility(View.GONE);
        else
            ivTitle.setVisibility(View.VISIBLE);

        // Each switch is sent to analytics as an event named after the tab tag.
        MobclickAgent.onEvent(this, "switch tab to " + tabId);
    }

    @Override
    public void onBackPressed() {
        // lastClickBackTime starts at 0, so the first press shows the toast and records the time.
        // A press 1500 ms later exits, and one 2500 ms later only shows the toast again.
        final long time = System.currentTimeMillis();

        // A second back press within two seconds exits.
        if (time - lastClickBackTime < 2000) {
            super.onBackPressed();
        } else {
            CommonUtil.showToast(getString(R.string.press_back_to_exit));
            lastClickBackTime = time;
        }
    }
}
