/*
 * Shows a paged list of coupons in one of three modes taken from the launching intent: picking a
 * received coupon for an order, claiming coupons offered by the server, or only viewing received
 * coupons. The base list activity calls onLoadData for each page and onCreateViewHolder and
 * onBindViewHolder for each row. Taps come back through OnViewHolderClick, which either returns
 * the picked coupon as the activity result or claims it on the server. Claim mode also puts a
 * banner header above the list, and onResume reloads the list when the login state differs from
 * the one last recorded.
 */
package com.alvadex.foodpost.main.person.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alvadex.foodpost.R;
import com.alvadex.foodpost.frame.application.ESApplication;
import com.alvadex.foodpost.frame.base.activity.RecyclerViewActivity;
import com.alvadex.foodpost.frame.net.CommonCallback;
import com.alvadex.foodpost.frame.pojo.ResultInfo;
import com.alvadex.foodpost.frame.utils.AppUtil;
import com.alvadex.foodpost.frame.utils.ClickableViewHolder;
import com.alvadex.foodpost.frame.utils.CommonUtil;
import com.alvadex.foodpost.frame.utils.OnViewHolderClickListener;
import com.alvadex.foodpost.frame.widget.BannerView;
import com.alvadex.foodpost.main.other.OtherService;
import com.alvadex.foodpost.main.other.adapter.BannerAdapter;
import com.alvadex.foodpost.main.other.pojo.BannerInfo;
import com.alvadex.foodpost.main.other.pojo.CouponInfo;
import com.alvadex.foodpost.main.person.UserService;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.List;

import rx.functions.Action1;

/**
 * 我的优惠券 - 优惠券列表
 */
public class CouponsActivity
        extends RecyclerViewActivity<CouponInfo>
        implements OnViewHolderClickListener<CouponsActivity.CouponViewHolder> {

    /**
     * The mode is read back with getShortExtra, so it must be stored as a short, as the MODE
     * constants and createIntent do.
     */
    public static final String
            EXTRA_MODE = "extraMode",
            EXTRA_TOTAL_PRICE = "extraTotalPrice";

    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.v_refresh)
    BGARefreshLayout vRefresh;

    public static final short
            MODE_SELECTED = 0,  // 已领取的优惠券的选择列表
            MODE_GET = 1,       // 网络上可领取的优惠券的查看列表
            MODE_PEEK = 2;      // 已领取的优惠券的查看列表，不可使用
    /**
     * Falls back to MODE_PEEK when the intent carries no mode.
     */
    private short mode;
    /**
     * Order total compared with each coupon's topMoney in select mode; it is 0 when no total was
     * passed.
     */
    private int totalPrice;
    private boolean isLogin; // 记录登录状态

    /**
     * Passes no total price, so opening MODE_SELECTED this way leaves totalPrice at 0 and disables
     * every coupon whose topMoney is above 0.
     */
    public static Intent createIntent(short mode) {
        Intent intent = new Intent(ESApplication.getInstance(), CouponsActivity.class);
        intent.putExtra(EXTRA_MODE, mode);
        return intent;
    }

    /**
     * For example, a total of 50 keeps a coupon with topMoney 50 selectable but disables one with
     * topMoney 60, since the check is strictly greater.
     */
    public static Intent createIntentSelect(int totalPrice) {
        Intent intent = new Intent(ESApplication.getInstance(), CouponsActivity.class);
        intent.putExtra(EXTRA_MODE, MODE_SELECTED);
        intent.putExtra(EXTRA_TOTAL_PRICE, totalPrice);
        return intent;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_couples;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setTitle(R.string.coupons);
    }

    @Override
    protected void init() {
        super.init();
        mode = getIntent().getShortExtra(EXTRA_MODE, MODE_PEEK);
        totalPrice = getIntent().getIntExtra(EXTRA_TOTAL_PRICE, 0);
        isLogin = AppUtil.checkUserLogin(this, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 只有第一次打开时需要创建Banner
        if (mode == MODE_GET) {
            // bannerView stays null until the first resume in claim mode builds it; later resumes
            // only restart the scrolling that onPause stopped.
            if (bannerView == null) {
                initBanner();
            } else {
                bannerView.startAutoScroll();
            }
        }
        // 改变登录状态后需要重新获取列表数据
        if (isLogin != AppUtil.checkUserLogin(this, false)) {
            // Login state is re-read after the refresh, so later resumes do not reload again
            // unless it changes once more.
            getRecyclerViewController().refresh();
            isLogin = AppUtil.checkUserLogin(this, false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The banner exists only in claim mode, so in other modes the field is still null here.
        if (bannerView != null) {
            bannerView.stopAutoScroll();
        }
    }

    BannerView bannerView;
    private void initBanner() {
        // Inflated against rvContent for its layout params but not attached, because setHeaderView
        // adds it to the list.
        bannerView = (BannerView) getLayoutInflater().inflate(R.layout.layout_banner, rvContent, false);
        setHeaderView(bannerView);
        // Banner data arrives through the subscription; a null or empty list leaves the banner
        // without an adapter and not scrolling.
        new OtherService().getBannerLocal(3).subscribe(new Action1<List<BannerInfo>>() {
            @Override
            public void call(List<BannerInfo> bannerInfos) {
                if (bannerInfos != null && !bannerInfos.isEmpty()) {
                    bannerView.setAdapter(new BannerAdapter(CouponsActivity.this, bannerInfos));
                    bannerView.startAutoScroll();
                }
            }
        });
    }

    @Override
    protected RequestCall onLoadData(int page, Callback<ResultInfo> callback) {
        RequestCall call;
        // Select and peek modes both page through the user's received coupons, and only claim mode
        // loads the server's offered coupons.
        if (mode == MODE_GET) {
            // 查看模式需要获取网络优惠券列表
            call = new UserService().getCoupons(page);
        } else {
            // 选择模式和查看模式需要获取已领取的优惠券列表
            call = new UserService().getMyCoupons(page);
        }
        // The request is started with the base class's callback and also returned to the caller.
        call.execute(callback);
        return call;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CouponViewHolder holder = new CouponViewHolder(getLayoutInflater().inflate(R.layout.item_coupons, parent, false));
        // Row taps are reported back to this activity's OnViewHolderClick.
        holder.mListener = this;
        return holder;
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder viewHolder, CouponInfo info, int position) {
        CouponViewHolder holder = (CouponViewHolder) viewHolder;
        // The coupon is kept on the holder so the click handler knows which one was tapped.
        holder.info = info;
        holder.tvCouponTitle.setText(info.couponName);
        holder.tvComment.setText(info.couponDesc);
        holder.tvPeriodOfValidity.setText(info.couponDesc2);
        // 根据服务器返回的使用状态来显示已使用和已过期
        switch (info.status) {
            case 2:
                holder.tvState.setText(R.string.already_use);
                holder.itemView.setEnabled(false);
                break;
            case 3:
                holder.tvState.setText(R.string.already_expire);
                holder.itemView.setEnabled(false);
                break;
            default:
                holder.tvState.setText(null);
                holder.itemView.setEnabled(true);
        }
        // 订单优惠券不可选择最低消费金额高于订单金额的优惠券
        if (mode == MODE_SELECTED && info.topMoney > totalPrice) {
            holder.itemView.setEnabled(false);
        }
        // 查看模式时无法重复领取已领取的优惠券
        if (mode == MODE_GET && info.isGet != null && info.isGet == 1) {
            holder.itemView.setEnabled(false);
            holder.vAlreadyGet.setVisibility(View.VISIBLE);
        } else {
            holder.vAlreadyGet.setVisibility(View.GONE);
        }
    }

    @Override
    public void OnViewHolderClick(CouponViewHolder holder) {
        // In peek mode taps do nothing.
        if (mode == MODE_SELECTED) {
            selectCoupon(holder.info);
        } else if (mode == MODE_GET) {
            getCoupon(holder.info);
        }
    }

    private void selectCoupon(CouponInfo info) {
        Intent intent = new Intent();
        // The picked coupon is returned under the "data" key, where the calling screen reads it.
        intent.putExtra("data", info);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void getCoupon(final CouponInfo info) {
        // Claiming proceeds only when the user is logged in.
        if (AppUtil.checkUserLogin(this, true)) {
            getPDM().showProgress(this);
            new UserService().getCoupon(info.couponId).execute(new CommonCallback(this) {
                @Override
                public void onSuccess(ResultInfo response) {
                    // 领取优惠券成功后改变领取状态
                    info.isGet = 1;
                    getRecyclerViewController().notifyDataChange();
                    CommonUtil.showToast(response.info);
                }
            });
        }
    }
    
    static class CouponViewHolder extends ClickableViewHolder {
        public CouponInfo info;
        @BindView(R.id.label_coupon)
        TextView labelCoupon;
        @BindView(R.id.tv_state)
        TextView tvState;
        @BindView(R.id.tv_coupon_title)
        TextView tvCouponTitle;
        @BindView(R.id.tv_comment)
        TextView tvComment;
        @BindView(R.id.tv_period_of_validity)
        TextView tvPeriodOfValidity;
        @BindView(R.id.v_already_get)
        View vAlreadyGet;
        CouponViewHolder(View view) {
            super(view);
            // Fills the annotated fields from this row's view.
            ButterKnife.bind(this, view);
        }
    }

}
