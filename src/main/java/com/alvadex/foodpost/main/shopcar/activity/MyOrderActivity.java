/*
 * Shows the user's orders in four tabs, each a MyOrderContentFragment given a status number from 1
 * to 4 in its arguments, and keeps a count badge on the first tab. onCreate binds the tab host and
 * builds the tabs. While the screen is resumed, it listens on RxBus for order-count events,
 * updates the badge only for status 1, and unsubscribes again in onPause.
 */
package com.alvadex.foodpost.main.shopcar.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvadex.foodpost.R;
import com.alvadex.foodpost.frame.base.activity.BaseBackableActivity;
import com.alvadex.foodpost.frame.net.RxBus;
import com.alvadex.foodpost.main.shopcar.fragment.MyOrderContentFragment;

import rx.Subscription;
import rx.functions.Action1;

/**我的订单*/
public class MyOrderActivity extends BaseBackableActivity {

    @BindView(android.R.id.tabhost)
    FragmentTabHost tabTop;
    /**
     * Live only between onResume and onPause; onPause clears it, so a later resume creates a fresh
     * subscription.
     */
    private Subscription subscriptionStayPay;
    /**
     * The count text inside the first tab's indicator, captured in initTab before that tab is
     * added; setStayPayBadge writes to it.
     */
    private TextView tvBadgeStayPay;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_my_order;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.my_order);
        ButterKnife.bind(this);
        initTab();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Subscribing in onResume and dropping the subscription in onPause means badge updates are
        // applied only while the activity is in the foreground.
        subscriptionStayPay = RxBus.getDefault().toObserverable(MyOrderContentFragment.OrderCountEvent.class).subscribe(new Action1<MyOrderContentFragment.OrderCountEvent>() {
            @Override
            public void call(MyOrderContentFragment.OrderCountEvent orderCountEvent) {
                // Events for other statuses are ignored, since only the first tab has a badge
                // view; for example, an event with status 1 and count 3 shows "3".
                if (orderCountEvent.status == 1)
                    setStayPayBadge(orderCountEvent.count);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (subscriptionStayPay != null){
            subscriptionStayPay.unsubscribe();
            subscriptionStayPay = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropped after super.onDestroy, so the activity no longer holds the tab host view.
        tabTop = null;
    }

    private void initTab() {
        // setup must run before newTabSpec and addTab. It ties the tab host to the support
        // fragment manager and to the container where the selected tab's fragment is placed.
        tabTop.setup(this, getSupportFragmentManager(), R.id.fragment_content);
        tabTop.getTabWidget().setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
        // The array must hold at least five entries. The tabs use indices 1 to 4, and index i
        // lines up with the status i passed to createArgument below.
        String[] tabTitles = getResources().getStringArray(R.array.order_state);
        View tabStayPay = createIndicator(tabTitles[1]);
        tvBadgeStayPay = tabStayPay.findViewById(R.id.tv_count);
        TabHost.TabSpec tabStayPaySpec = tabTop.newTabSpec(tabTitles[1]).setIndicator(tabStayPay);
        TabHost.TabSpec tabStayTakeSpec = tabTop.newTabSpec(tabTitles[2]).setIndicator(createIndicator(tabTitles[2]));
        TabHost.TabSpec tabFinishedSpec = tabTop.newTabSpec(tabTitles[3]).setIndicator(createIndicator(tabTitles[3]));
        TabHost.TabSpec tabCancelSpec = tabTop.newTabSpec(tabTitles[4]).setIndicator(createIndicator(tabTitles[4]));

        // Tab order matches status order, so the first tab gets status 1, the same status whose
        // counts drive the badge.
        tabTop.addTab(tabStayPaySpec, MyOrderContentFragment.class, createArgument(1));
        tabTop.addTab(tabStayTakeSpec, MyOrderContentFragment.class, createArgument(2));
        tabTop.addTab(tabFinishedSpec, MyOrderContentFragment.class, createArgument(3));
        tabTop.addTab(tabCancelSpec, MyOrderContentFragment.class, createArgument(4));
    }

    /**
     * The Bundle is sized for its single entry: the status under EXTRA_STATUS, which the fragment
     * reads.
     */
    private Bundle createArgument(int status){
        Bundle bundler = new Bundle(1);
        bundler.putInt(MyOrderContentFragment.EXTRA_STATUS, status);
        return bundler;
    }
    private View createIndicator(String text){
        // Inflated with no parent so the tab widget can attach it. Each call makes a new view,
        // because every tab needs its own indicator.
        RelativeLayout tabView = (RelativeLayout) getLayoutInflater().inflate(R.layout.tab_my_order,
                null, false);
        TextView tvName = tabView.findViewById(R.id.tv_name);
        tvName.setText(text);
        return tabView;
    }

    /**
     * A count of 0 or below hides the badge; a positive count such as 5 sets the text "5" and
     * shows it.
     */
    private void setStayPayBadge(int count) {
        if (count > 0) {
            tvBadgeStayPay.setText(String.valueOf(count));
            tvBadgeStayPay.setVisibility(View.VISIBLE);
        }else {
            tvBadgeStayPay.setVisibility(View.GONE);
        }
    }
}
