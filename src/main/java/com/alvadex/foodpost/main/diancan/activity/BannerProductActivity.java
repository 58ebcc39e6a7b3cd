/*
 * Shows a paged product list, filtered by an activity id or a product type flag, with an
 * auto-scrolling banner as the list header. Callers open it through start(), which packs the type,
 * an optional title, a banner id and an activity id into the intent. init() reads them back,
 * onCreate binds views and builds the banner, and onLoadData turns the same fields into a service
 * request for each page. The banner source is chosen from bannerId first, then type, and its auto
 * scroll follows onResume and onPause. Clicking a product opens its detail screen.
 */
package com.alvadex.foodpost.main.diancan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alvadex.foodpost.R;
import com.alvadex.foodpost.frame.base.activity.RecyclerViewActivity;
import com.alvadex.foodpost.frame.pojo.ResultInfo;
import com.alvadex.foodpost.frame.utils.OnViewHolderClickListener;
import com.alvadex.foodpost.frame.widget.BannerView;
import com.alvadex.foodpost.main.diancan.DianCanService;
import com.alvadex.foodpost.main.homepage.adapter.ProductViewHolder;
import com.alvadex.foodpost.main.other.OtherService;
import com.alvadex.foodpost.main.other.adapter.BannerAdapter;
import com.alvadex.foodpost.main.other.pojo.BannerInfo;
import com.alvadex.foodpost.main.other.pojo.ProductInfo;
import com.alvadex.foodpost.main.other.utils.RenderUtil;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.List;

import rx.functions.Action1;

/**
 * 按类型、bannerId或活动id展示的商品列表，顶部带banner
 */

public class BannerProductActivity extends RecyclerViewActivity<ProductInfo> implements OnViewHolderClickListener<ProductViewHolder> {
    public static final int TYPE_ACTIVE = 0; //优惠活动
    public static final int TYPE_NEW_PRODUCT = 1; //新品尝鲜
    public static final int TYPE_NEW_USER = 2; //新用户X元限时购
    public static final int TYPE_SPECIAL = 3; //特惠专区
    public static final int TYPE_ANYTIME = 4; //任意金额购

    public static final String EXTRA_TYPE = "extraType";
    public static final String EXTRA_TITLE = "extraTitle";
    public static final String EXTRA_BANNER_ID = "extraBannerId";
    public static final String EXTRA_ACTIVE_ID = "activeId";

    private DianCanService mDianCanService;
    private RenderUtil mRenderUtil;
    BannerView mBannerView;

    private int type;
    private int activeId;
    private int bannerId;

    /**
     * Extras whose argument is null are left out, so init() falls back to its defaults: no title,
     * bannerId -1 and activeId 0.
     */
    public static final void start(@NonNull Activity activity, int type, String title, Integer bannerId, Integer activeId) {
        Intent intent = new Intent(activity, BannerProductActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        if (bannerId != null) {
            intent.putExtra(EXTRA_BANNER_ID, bannerId);
        }
        if (activeId != null) {
            intent.putExtra(EXTRA_ACTIVE_ID, activeId.intValue());
        }
        if (title != null) {
            intent.putExtra(EXTRA_TITLE, title);
        }
        activity.startActivity(intent);
    }

    /**
     * Same as the Activity overload, but it launches from a fragment and uses the fragment's
     * context for the intent.
     */
    public static final void start(@NonNull Fragment fragment, int type, String title, Integer bannerId, Integer activeId) {
        Intent intent = new Intent(fragment.getContext(), BannerProductActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        if (bannerId != null) {
            intent.putExtra(EXTRA_BANNER_ID, bannerId);
        }
        if (activeId != null) {
            intent.putExtra(EXTRA_ACTIVE_ID, activeId.intValue());
        }
        if (title != null) {
            intent.putExtra(EXTRA_TITLE, title);
        }
        fragment.startActivity(intent);
    }

    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.v_refresh)
    BGARefreshLayout vRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before initBanner, which inflates the banner with rvContent as its
        // layout parent.
        ButterKnife.bind(this);

        // initBanner also reads type, bannerId and activeId, so init() must already have filled
        // them from the intent by this point.
        initBanner();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Auto scroll runs only while the screen is in the foreground; onPause stops it again.
        if (mBannerView != null)
            mBannerView.startAutoScroll();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mBannerView != null)
            mBannerView.stopAutoScroll();
    }

    @Override
    protected void init() {
        super.init();

        Intent intent = getIntent();
        setTitle(intent.getStringExtra(EXTRA_TITLE));
        // A missing type extra is treated as TYPE_NEW_PRODUCT, which both picks the banner and
        // sets the recommend flag in onLoadData.
        type = intent.getIntExtra(EXTRA_TYPE, TYPE_NEW_PRODUCT);

        // activeId is read only for TYPE_ACTIVE, so for any other type it stays 0 and onLoadData
        // uses the generic product query.
        if (type == TYPE_ACTIVE) {
            activeId = intent.getIntExtra(EXTRA_ACTIVE_ID, 0);
        }
        // -1 marks that there is no banner id; initBanner tests bannerId >= 0, so 0 counts as a
        // valid id.
        bannerId = intent.getIntExtra(EXTRA_BANNER_ID, -1);

        mDianCanService = new DianCanService();
        mRenderUtil = new RenderUtil(getApplicationContext());
    }

    private void initBanner() {
        mBannerView = (BannerView) getLayoutInflater().inflate(R.layout.layout_banner, rvContent, false);
        mBannerView.setHeightRatio(0.6f);
        setHeaderView(mBannerView);

        // Shared by every banner query: it replaces the banner adapter with the loaded list and
        // restarts auto scroll.
        Action1<List<BannerInfo>> action =
                bannerInfos -> {
                    mBannerView.setAdapter(new BannerAdapter(BannerProductActivity.this, bannerInfos));
                    mBannerView.startAutoScroll();
                };

        // An explicit banner id wins over the type; for example, TYPE_SPECIAL with bannerId 5
        // loads banner 5 rather than getBannerLocal(6).
        if (bannerId >= 0) {
            new OtherService()
                    .getBannerByBannerIdLocal(bannerId)
                    .subscribe(action);
        } else if (type == TYPE_NEW_PRODUCT) {
            new OtherService()
                    .getBannerLocal(4)
                    .subscribe(action);
        } else if (type == TYPE_SPECIAL) {
            new OtherService()
                    .getBannerLocal(6)
                    .subscribe(action);
        } else if (type == TYPE_ACTIVE) {
            new OtherService()
                    .getBannerByActiveIdLocal(activeId)
                    .subscribe(action);
        } else {
            // TYPE_NEW_USER and TYPE_ANYTIME without a banner id get no banner, so the header set
            // above is removed.
            setHeaderView(null);
        }
    }

    @Override
    protected RequestCall onLoadData(int page, com.zhy.http.okhttp.callback.Callback<ResultInfo> callback) {
        RequestCall requestCall;
        // A positive activity id takes priority over the type flags; TYPE_ACTIVE with no id (0)
        // falls through and sends every flag false.
        if (activeId > 0) {
            requestCall = mDianCanService.getActiveProductList(page, activeId);
        } else {
            boolean isNew = false;
            boolean isRecommend = false;
            boolean isSpecial = false;
            Integer isAnyTime = null;

            // At most one flag is set per type. For example, TYPE_ANYTIME sends isNew, isRecommend
            // and isSpecial as false with isAnyTime 1; for other types isAnyTime stays null.
            if (type == TYPE_NEW_USER) {
                isNew = true;
            } else if (type == TYPE_NEW_PRODUCT) {
                isRecommend = true;
            } else if (type == TYPE_SPECIAL) {
                isSpecial = true;
            } else if (type == TYPE_ANYTIME) {
                isAnyTime = 1;
            }
            requestCall = mDianCanService.getProduceList(page, isNew, isRecommend, isSpecial, null, isAnyTime, null);
        }

        // The request runs with the callback given by the caller and is also returned to that
        // caller.
        requestCall.execute(callback);

        return requestCall;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProductViewHolder(getLayoutInflater().inflate(R.layout.item_food, parent, false));
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final ProductInfo info, int position) {
        // 绑定ViewHolder
        ProductViewHolder holder = (ProductViewHolder) viewHolder;
        holder.mListener = this;
        // The second argument marks the last row: with 10 items loaded, only position 9 passes
        // true.
        mRenderUtil.bindDataToProductViewHolder(holder, position == getRecyclerViewController().getData().size() - 1, info);
    }

    @Override
    public void OnViewHolderClick(ProductViewHolder holder) {
        startActivity(ProductDetailActivity.createIntent(holder.info.productId, true));
    }
}
