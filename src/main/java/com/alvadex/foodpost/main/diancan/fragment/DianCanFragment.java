/*
 * Shows a two-pane screen with a category list and the products of the selected category, plus
 * adding a product to the shopping cart and opening its detail page. On the first view creation it
 * binds views, reads the arguments, sets up the product list and requests categories. When
 * categories arrive, the first category's products are requested, and later picks come back
 * through onCategorySelected. Product lists are cached per category id, so a category with an
 * entry is not fetched again; the reload button refetches the selected one. The two request
 * methods are protected so a subclass can change what is fetched and keep this flow.
 */
package com.alvadex.foodpost.main.diancan.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvadex.foodpost.R;
import com.alvadex.foodpost.frame.base.fragment.BaseFragment;
import com.alvadex.foodpost.frame.net.CommonCallback;
import com.alvadex.foodpost.frame.net.RxBus;
import com.alvadex.foodpost.frame.pojo.ResultInfo;
import com.alvadex.foodpost.frame.utils.CommonUtil;
import com.alvadex.foodpost.main.diancan.DianCanService;
import com.alvadex.foodpost.main.diancan.activity.ProductDetailActivity;
import com.alvadex.foodpost.main.diancan.adapter.DianCanMenuAdapter;
import com.alvadex.foodpost.main.homepage.adapter.ProductAdapter;
import com.alvadex.foodpost.main.homepage.adapter.ProductViewHolder;
import com.alvadex.foodpost.main.other.event.BadgeCountEvent;
import com.alvadex.foodpost.main.other.pojo.ProductCategoryInfo;
import com.alvadex.foodpost.main.other.pojo.ProductInfo;
import com.alvadex.foodpost.main.other.pojo.ShopCarItemInfo;
import com.alvadex.foodpost.main.shopcar.ShopCarService;
import com.google.gson.JsonElement;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import rx.functions.Action1;

public class DianCanFragment extends BaseFragment implements
        DianCanMenuAdapter.OnCategorySelectedListener, ProductViewHolder.ProductClickListener {


    /**
     * Argument key read in init; when true, categories come from getCategory(2) and products use
     * type 2 instead of 1.
     */
    public static final String ARGUMENT_IS_SHICAI = "argumentIsShiCai";

    /**
     * Stays false when there are no arguments or the key is absent.
     */
    private boolean isShiCai;
    protected DianCanService mDianCanService;
    /**
     * Created lazily on the first add to cart.
     */
    protected ShopCarService mShopCarService;

    @BindView(R.id.rv_menu)
    RecyclerView rvMenu;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.vs_content)
    ViewSwitcher vsContent;
    @BindView(R.id.pw_content)
    ProgressWheel pwContent;
    @BindView(R.id.rl_load_fail)
    RelativeLayout rlLoadFail;
    @BindView(R.id.btn_reload)
    Button btnReload;

    private ProductAdapter mAdapter;
    private DianCanMenuAdapter mMenuAdapter;
    /**
     * Keyed by category id and created only after categories arrive, so product callbacks and
     * onCategorySelected rely on categories having loaded.
     */
    private HashMap<Integer, ListPosition> mListPositionMap;

    public DianCanFragment() {
        mDianCanService = new DianCanService();
    }


    @Override
    protected int getContentViewId() {
        return R.layout.fragment_diancan;
    }

    @Override
    protected void initOnCreateView(boolean isCreate) {
        super.initOnCreateView(isCreate);

        // Binding, setup and the category request happen only when isCreate is true.
        if (isCreate) {
            ButterKnife.bind(this, getContentView());

            init();
            initCategory();
        }
    }

    private void init() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            isShiCai = bundle.getBoolean(ARGUMENT_IS_SHICAI, false);
        }

        // Starts with no data; setProductDataShow fills it for each category shown.
        mAdapter = new ProductAdapter(getActivity(), null);
        mAdapter.setOnViewHolderClickListener(this);
        rvContent.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rvContent.setAdapter(mAdapter);

        rvMenu.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    }

    private void initCategory() {
        getPDM().showProgress(getActivity());
        doLoadCategory(new CommonCallback(getBaseActivity()) {
            @Override
            public void onSuccess(ResultInfo response) {
                JsonElement json = response.getDataList();
                if (json != null) {
                    List<ProductCategoryInfo> data = CommonUtil.getGson().fromJson(json,
                            CommonUtil.getListTypeFromType(ProductCategoryInfo.class));
                    mMenuAdapter = new DianCanMenuAdapter(getActivity(), data);
                    mMenuAdapter.setOnCategorySelectedListener(DianCanFragment.this);
                    rvMenu.setAdapter(mMenuAdapter);

                    // Sized to the category count, since each category id gets at most one entry.
                    mListPositionMap = new HashMap<>(mMenuAdapter.getItemCount());

                    // The first category's products load automatically; an empty category list
                    // requests nothing.
                    if (data != null && data.size() > 0) {
                        loadProductData(data.get(0).categoryId);
                    }
                    getPDM().dismiss();
                }
            }
        });
    }

    private void loadProductData(final int categoryId) {
        // Child 0 of the switcher is displayed while the request runs; setProductDataShow switches
        // to child 1.
        vsContent.setDisplayedChild(0);
        doLoadProductData(categoryId, new CommonCallback() {
            @Override
            public void onSuccess(ResultInfo response) {
                JsonElement json = response.getDataList();
                ListPosition lp = new ListPosition();
                // A missing data list is cached as an empty list, which later shows the empty-data
                // message rather than refetching on reselection.
                if (json == null) {
                    lp.data = Collections.emptyList();
                } else {
                    lp.data = CommonUtil.getGson().fromJson(json, CommonUtil.getListTypeFromType(ProductInfo.class));
                }
                // Caching before the selection check means picking this category later reads the
                // map instead of requesting again.
                mListPositionMap.put(categoryId, lp);

                // A late answer for a category the user has since left is cached but not shown.
                if (categoryId == mMenuAdapter.getCurrentSelectedProductCategory().categoryId) {
                    setProductDataShow(lp);
                }
            }

            @Override
            public void onError(Call call, Exception error) {
                // No cache entry is written on error, so picking the category again retries the
                // request; only the still-selected category shows the failure view.
                super.onError(call, error);
                if (categoryId == mMenuAdapter.getCurrentSelectedProductCategory().categoryId) {
                    btnReload.setText(R.string.load_fail);
                    rlLoadFail.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void setProductDataShow(ListPosition info) {
        vsContent.setDisplayedChild(1);
        // Contents are replaced, not merged, so each category shows only its own list.
        mAdapter.clear();
        mAdapter.addAll(info.data);
        mAdapter.notifyDataSetChanged();

        // One overlay serves both empty results and failed loads; only the button text differs,
        // and in both cases the button reloads the selected category.
        if (mAdapter.getItemCount() == 0) {
            btnReload.setText(R.string.data_empty);
            rlLoadFail.setVisibility(View.VISIBLE);
        } else {
            rlLoadFail.setVisibility(View.GONE);
        }
    }

    protected void doLoadCategory(CommonCallback callback) {
        // Overridden by subclasses to request a different category set.
        RequestCall call = isShiCai ? mDianCanService.getCategory(2) : mDianCanService.getCategory();
        call.execute(callback);
    }

    protected void doLoadProductData(int categoryId, CommonCallback callback) {
        int type = isShiCai ? 2 : 1;
        // Only categoryId and type vary between calls; the other arguments are fixed.
        RequestCall call = mDianCanService.getProduceList(0, type, false, false, false, categoryId, null, null);
        call.execute(callback);
    }

    @Override
    public void onCategorySelected(ProductCategoryInfo info) {
        // A cached list, even an empty one, is shown directly; only a category with no entry
        // triggers a request.
        ListPosition lp = mListPositionMap.get(info.categoryId);
        if (lp == null) {
            loadProductData(info.categoryId);
        } else {
            setProductDataShow(lp);
        }
    }

    @OnClick(R.id.btn_reload)
    public void onClick(View view) {
        // Skips the reload when categories have not loaded or nothing is selected.
        if (mMenuAdapter != null && mMenuAdapter.getCurrentSelectedProductCategory() != null) {
            loadProductData(mMenuAdapter.getCurrentSelectedProductCategory().categoryId);
        }
    }

    @Override
    public void onAddShopCar(ProductViewHolder viewHolder) {
        if (mShopCarService == null) {
            mShopCarService = new ShopCarService();
        }

        // Saves one unit of the product locally; on success it posts a shopping-cart badge event
        // with count 1 on RxBus and shows a confirmation toast.
        mShopCarService.saveShopCarItemIncreamentLocal(
                ShopCarItemInfo.create(viewHolder.info, 1))
                .subscribe(new Action1<ShopCarItemInfo>() {
                    @Override
                    public void call(ShopCarItemInfo shopCarItemInfo) {
                        RxBus.getDefault().post(new BadgeCountEvent(BadgeCountEvent.WHICH_SHOPCAR, 1, false));
                        CommonUtil.showToast(R.string.add_success);
                    }
                });
    }

    @Override
    public void OnViewHolderClick(ProductViewHolder holder) {
        // Passes true as the detail intent's second argument; HuoGuoBurdenFragment passes false.
        startActivity(ProductDetailActivity.createIntent(holder.info.productId, true));
    }

    /**
     * Cache entry per category; this class only reads and writes data.
     */
    private static class ListPosition {
        List<ProductInfo> data;
        int currentPage;
        int firstPos;
        int firstViewTop;
    }
}
