/*
 * Shows the home page as a paged product list under a header with a banner, shortcut buttons and
 * category images. On first view creation the header is inflated and bound, and the banner is set
 * up. Banner data is shown from local storage first, then fetched from the network, written back
 * locally and reloaded. Product pages come from DianCanService through onLoadData. Row clicks open
 * product details or add the product to the shop car, and adding posts a badge event. Banner
 * auto-scroll runs only while the fragment is resumed.
 */
package com.alvadex.foodpost.main.homepage.fragment;

import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvadex.foodpost.R;
import com.alvadex.foodpost.frame.activity.WebViewActivity;
import com.alvadex.foodpost.frame.base.fragment.RecyclerViewFragment;
import com.alvadex.foodpost.frame.net.CommonCallback;
import com.alvadex.foodpost.frame.net.RxBus;
import com.alvadex.foodpost.frame.pojo.ResultInfo;
import com.alvadex.foodpost.frame.utils.CommonUtil;
import com.alvadex.foodpost.frame.widget.BabushkaText;
import com.alvadex.foodpost.frame.widget.BannerView;
import com.alvadex.foodpost.frame.widget.ScaleImageView;
import com.alvadex.foodpost.main.diancan.DianCanService;
import com.alvadex.foodpost.main.diancan.activity.BannerProductActivity;
import com.alvadex.foodpost.main.diancan.activity.DianCanWithMenuActivity;
import com.alvadex.foodpost.main.diancan.activity.HuoGuoActivity;
import com.alvadex.foodpost.main.diancan.activity.ProductDetailActivity;
import com.alvadex.foodpost.main.homepage.adapter.ProductViewHolder;
import com.alvadex.foodpost.main.other.OtherService;
import com.alvadex.foodpost.main.other.adapter.BannerAdapter;
import com.alvadex.foodpost.main.other.event.BadgeCountEvent;
import com.alvadex.foodpost.main.other.pojo.BannerInfo;
import com.alvadex.foodpost.main.other.pojo.ProductInfo;
import com.alvadex.foodpost.main.other.pojo.ShopCarItemInfo;
import com.alvadex.foodpost.main.other.utils.RenderUtil;
import com.alvadex.foodpost.main.person.activity.CouponsActivity;
import com.alvadex.foodpost.main.person.activity.RechargeActivity;
import com.alvadex.foodpost.main.shopcar.ShopCarService;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.List;

import rx.functions.Action1;

public class HomePageFragment extends RecyclerViewFragment<ProductInfo> implements ProductViewHolder.ProductClickListener {

    /**
     * Created on the first onLoadData call.
     */
    private DianCanService mDianCanService;
    private RenderUtil mRenderUtil;

    private BannerAdapter mBannerAdapter;
    private OtherService mOtherService;
    /**
     * Created on the first add-to-cart click.
     */
    private ShopCarService mShopCarService;

    /**
     * These fields are bound from the header view in initHeadView, not from the fragment's root,
     * so they stay null until that runs.
     */
    @BindView(R.id.bv_advertise)
    BannerView bvAdvertise;
    @BindView(R.id.btn_recommend_new)
    AppCompatImageButton btnRecommendNew;
    @BindView(R.id.btn_recharge)
    AppCompatImageButton btnGift;
    @BindView(R.id.btn_coupons)
    AppCompatImageButton btnRedPacket;
    @BindView(R.id.btn_new_user)
    AppCompatImageButton btnNewUser;
    @BindView(R.id.container_label_week_dish)
    FrameLayout containerLabelWeekDish;
    @BindView(R.id.container_homepage_head)
    ViewGroup containerHomepageHeader;
    @BindView(R.id.iv_jingcai)
    ScaleImageView ivJingCai;
    @BindView(R.id.iv_shicai)
    ScaleImageView ivShiCai;
    @BindView(R.id.iv_jishi)
    ScaleImageView ivJiShi;
    @BindView(R.id.iv_huoguo)
    ScaleImageView ivHuoGuo;
    @BindView(R.id.label_jingcai)
    BabushkaText labelJingCai;
    @BindView(R.id.label_shicai)
    BabushkaText labelShiCai;
    @BindView(R.id.label_huoguo)
    BabushkaText labelHuoGuo;
    @BindView(R.id.label_jishi)
    BabushkaText labelJiShi;

    /**
     * The setup steps run only when isOnCreateView is true, and their order matters. initHeadView
     * binds bvAdvertise, which initBanner needs. initBanner creates mBannerAdapter, which
     * initBannerData fills. mOtherService must exist before initBannerData.
     */
    @Override
    protected void initOnCreateView(boolean isOnCreateView) {
        super.initOnCreateView(isOnCreateView);
        if (isOnCreateView) {
            mRenderUtil = new RenderUtil(getContext());
            mOtherService = new OtherService();

            initHeadView();
            initBanner();
            initBannerData();
        }
        // Runs on every call, including when setup is skipped, so the refresh indicator is always
        // stopped here.
        getRefreshLayout().endRefreshing();
    }

    @OnClick({R.id.btn_recommend_new, R.id.btn_recharge, R.id.btn_coupons, R.id.btn_new_user,
                     R.id.iv_jingcai, R.id.iv_shicai, R.id.iv_jishi, R.id.iv_huoguo
             })
    public void onClick(View view) {
        view.invalidate();
        // Each id listed in @OnClick has a case; the two BannerProductActivity cases open the same
        // modes as banner types 4 and 6.
        switch (view.getId()) {
            case R.id.btn_recommend_new:
                // TYPE_NEW_PRODUCT is the same mode that banner type 4 opens.
                BannerProductActivity.start(getActivity(), BannerProductActivity.TYPE_NEW_PRODUCT,
                        getString(R.string.recommend_new_product), null, null);
                break;
            case R.id.btn_recharge:
                startActivity(RechargeActivity.class);
                break;
            case R.id.btn_coupons:
                // MODE_GET is the same coupon screen that banner type 3 opens.
                startActivity(CouponsActivity.createIntent(CouponsActivity.MODE_GET));
                break;
            case R.id.btn_new_user:
                // TYPE_SPECIAL is the same mode that banner type 6 opens.
                BannerProductActivity.start(getActivity(), BannerProductActivity.TYPE_SPECIAL,
                        getString(R.string.special_product), null, null);
                break;
            case R.id.iv_jingcai:
                // The two food category images open the same menu screen and differ only in the
                // boolean flag and the title.
                startActivity(DianCanWithMenuActivity.createIntent(false, getString(R.string.jingcai)));
                break;
            case R.id.iv_shicai:
                startActivity(DianCanWithMenuActivity.createIntent(true, getString(R.string.shicai)));
                break;
            case R.id.iv_jishi:
                // This image opens no screen; it only shows an alert.
                getPDM().showAlert(getActivity(), R.string.developing_expect);
                break;
            case R.id.iv_huoguo:
                startActivity(HuoGuoActivity.class);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked because bvAdvertise is bound only after the header is created.
        if (bvAdvertise != null) {
            bvAdvertise.startAutoScroll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bvAdvertise != null) {
            bvAdvertise.stopAutoScroll();
        }
    }

    /**
     * Inflating with rvContent as parent but not attaching gives the header layout params for the
     * list; setHeaderView then adds it. ButterKnife.bind must come before any use of the header
     * fields.
     */
    private void initHeadView() {
        View headerView = getActivity().getLayoutInflater().inflate(R.layout.layout_home_page_header,
                rvContent, false);
        ButterKnife.bind(this, headerView);
        setHeaderView(headerView);

        labelJingCai.setVisibility(View.GONE);
        labelShiCai.setVisibility(View.GONE);
        labelHuoGuo.setVisibility(View.GONE);
        labelJiShi.setVisibility(View.GONE);
    }

    private void initBanner() {
        mBannerAdapter = new BannerAdapter(getContext());
        // The checks run in order and the first match wins, so a banner's type beats its ids. For
        // example, a type 2 banner with no activeId matches no type case. It falls through to the
        // generic activeId, productId and href checks.
        bvAdvertise.setOnBannerClickListener(new BannerView.OnBannerClickListener() {
            @Override
            public void onClick(BannerView view, int position) {
                // The banner can report positions past the adapter size, so the index wraps; for
                // example, with 3 banners, position 7 maps to index 1.
                BannerInfo info =  mBannerAdapter.getBannerInfo(position % mBannerAdapter.getCount());
                if (info.type == 2
                        && info.activeId != null && info.activeId > 0) {
                    BannerProductActivity.start(getActivity(), BannerProductActivity.TYPE_ACTIVE,
                            info.name, info.bannerId, info.activeId);
                }
                else if (info.type == 3) {
                    startActivity(CouponsActivity.createIntent(CouponsActivity.MODE_GET));
                }
                else if (info.type == 4) {
                    BannerProductActivity.start(getActivity(), BannerProductActivity.TYPE_NEW_PRODUCT,
                            info.name, null, null);
                }
                else if (info.type == 5
                        && info.productId != null && info.productId > 0) {
                    startActivity(ProductDetailActivity.createIntent(info.productId, true));
                }
                else if (info.type == 6) {
                    BannerProductActivity.start(getActivity(), BannerProductActivity.TYPE_SPECIAL,
                            info.name, info.bannerId, null);
                }
                else if (info.activeId != null && info.activeId > 0) {
                        BannerProductActivity.start(getActivity(), BannerProductActivity.TYPE_ACTIVE,
                                info.name, info.bannerId, info.activeId);
                } else if (info.productId != null && info.productId > 0) {
                    startActivity(ProductDetailActivity.createIntent(info.productId, true));
                }
                else if (info.href != null) {
                    // String.matches must match the whole href, so only exact forms such as
                    // "product_id=42" pass; the text after the 11-character prefix is parsed,
                    // giving 42.
                    if (info.href.matches("product_id=\\d+")) {
                        long productId = Long.valueOf(info.href.substring(
                                "product_id=".length()));
                        startActivity(ProductDetailActivity.createIntent(productId, true));
                    }
                    else if (info.href.matches("activity_id=\\d+")) {
                        int activityId = Integer.valueOf(info.href.substring(
                                "activity_id=".length()));
                        BannerProductActivity.start(getActivity(), BannerProductActivity.TYPE_ACTIVE,
                                info.name, info.bannerId, activityId);
                    }
                    else if (info.href.startsWith("http://") || info.href.startsWith("https://")) {
                        WebViewActivity.start(getActivity(), info.name, info.href);
                    }
                }
            }
        });
    }

    /**
     * Cached banners are shown first so the header is not empty while getBanner(0) is in flight.
     * On success the dataList JSON is parsed into BannerInfo objects and handed on to be stored.
     */
    private void initBannerData() {
        loadBannerFromLocal();
        RequestCall call = mOtherService.getBanner(0);
        call.execute(new CommonCallback() {
            @Override
            public void onSuccess(ResultInfo response) {
                List<BannerInfo> banners = CommonUtil.getGson().fromJson(response.getDataList(),
                        CommonUtil.getListTypeFromType(BannerInfo.class));
                refreshBannerToLocal(banners);
            }
        });
    }

    private void refreshBannerToLocal(List<BannerInfo> banners) {
        // The emitted Integer is ignored; the store finishing only triggers a reload from local
        // storage, so the banner always reflects what was stored.
        new OtherService().refreshBannerInfoLocal(banners).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                loadBannerFromLocal();
            }
        });
    }

    private void loadBannerFromLocal() {
        mOtherService.getBannerHomePageLocal().subscribe(new Action1<List<BannerInfo>>() {
            @Override
            public void call(List<BannerInfo> banners) {
                // A null or empty local result leaves the current banner in place rather than
                // clearing it.
                if (banners != null && !banners.isEmpty()) {
                    mBannerAdapter.setBanners(banners);
                    bvAdvertise.setAdapter(mBannerAdapter);
                    bvAdvertise.startAutoScroll();
                }
            }
        });
    }

    @Override
    protected RequestCall onLoadData(int page, Callback<ResultInfo> callback) {
        if (mDianCanService == null) {
            mDianCanService = new DianCanService();
        }
        // Only the page number varies between calls; the remaining arguments are fixed. The call
        // has already started executing when it is returned.
        RequestCall call = mDianCanService.getProduceList(page, false, true, false, null, null, null);
        call.execute(callback);
        return call;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ProductViewHolder viewHolder = new ProductViewHolder(getActivity().getLayoutInflater().inflate(
                R.layout.item_food, parent, false));
        // Rows get left and right margins equal to ivJingCai's left offset in the header, lining
        // them up with the category images. This offset is 0 if the header has not been laid out
        // yet.
        int paddingSize = ivJingCai.getLeft();
        // The cast works because the row was inflated with the RecyclerView as parent, which gives
        // it RecyclerView layout params.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
        params.leftMargin = paddingSize;
        params.rightMargin = paddingSize;
        return viewHolder;
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder viewHolder, ProductInfo info, int position) {
        ProductViewHolder holder = (ProductViewHolder) viewHolder;
        // The listener is set on every bind, so a recycled holder always reports to this fragment.
        holder.mListener = this;
        // The flag is true only for the last entry of the data list; for example, with 10 products
        // only position 9 gets true.
        mRenderUtil.bindDataToProductViewHolder(holder,
                position == getRecyclerViewController().getData().size() - 1, info);
    }

    @Override
    public void OnViewHolderClick(ProductViewHolder holder) {
        startActivity(ProductDetailActivity.createIntent(holder.info.productId, true));
    }

    @Override
    public void onAddShopCar(ProductViewHolder viewHolder) {
        if (mShopCarService == null) {
            mShopCarService = new ShopCarService();
        }
        // Each click adds a quantity of 1 to the locally stored cart. Only after the save emits is
        // the badge event posted for the shop car with a count of 1.
        mShopCarService.saveShopCarItemIncreamentLocal(ShopCarItemInfo.create(viewHolder.info, 1)).subscribe(new Action1<ShopCarItemInfo>() {
            @Override
            public void call(ShopCarItemInfo shopCarItemInfo) {
                RxBus.getDefault().post(new BadgeCountEvent(BadgeCountEvent.WHICH_SHOPCAR, 1, false));
            }
        });
    }

}
