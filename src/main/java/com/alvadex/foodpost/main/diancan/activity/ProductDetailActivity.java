/*
 * Shows one product's detail screen and lets the user pick a quantity and put it into the shop
 * car. onCreate binds the views and reads the product id and the add-to-shop-car flag from the
 * intent, then init requests the detail. onRequestSuccuss parses the product and banner pictures
 * from the reply and fills the screen. The quantity lives only as the text of tvCount: the add and
 * subtract buttons rewrite it, invalidateMoney recomputes the total from it, and settlement saves
 * it. Picking an item of a combo opens this same screen for that item with the shop car panel
 * hidden.
 */
package com.alvadex.foodpost.main.diancan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvadex.foodpost.R;
import com.alvadex.foodpost.frame.application.ESApplication;
import com.alvadex.foodpost.frame.base.activity.BaseBackableActivity;
import com.alvadex.foodpost.frame.net.CommonCallback;
import com.alvadex.foodpost.frame.pojo.ResultInfo;
import com.alvadex.foodpost.frame.utils.CommonUtil;
import com.alvadex.foodpost.frame.utils.OnViewHolderClickListener;
import com.alvadex.foodpost.frame.widget.BabushkaText;
import com.alvadex.foodpost.frame.widget.BannerView;
import com.alvadex.foodpost.main.diancan.DianCanService;
import com.alvadex.foodpost.main.diancan.adapter.ComboContentAdapter;
import com.alvadex.foodpost.main.other.adapter.BannerAdapter;
import com.alvadex.foodpost.main.other.pojo.BannerInfo;
import com.alvadex.foodpost.main.other.pojo.ProductInfo;
import com.alvadex.foodpost.main.other.pojo.ShopCarItemInfo;
import com.alvadex.foodpost.main.other.utils.CompatUtil;
import com.alvadex.foodpost.main.other.utils.RenderUtil;
import com.alvadex.foodpost.main.shopcar.ShopCarService;
import com.alvadex.foodpost.main.shopcar.activity.ShopCarActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import rx.functions.Action1;

public class ProductDetailActivity extends BaseBackableActivity {

    /**
     * Intent extra keys; createIntent writes both and onCreate reads them back.
     */
    public static final String EXTRA_PRODUCT_ID = "productId";
    public static final String EXTRA_ADD_SHOPCAR = "extraAddShopcar";

    @BindView(R.id.bv_advertise)
    BannerView bvAdvertise;
    @BindView(R.id.tv_weight) BabushkaText tvWeight;
    @BindView(R.id.tv_time) BabushkaText tvTime;
    @BindView(R.id.tv_calorie) BabushkaText tvCalorie;
    @BindView(R.id.wv_info) WebView wvInfo;
    @BindView(R.id.btn_add) ImageButton btnAdd;
    @BindView(R.id.tv_count) TextView tvCount;
    @BindView(R.id.btn_sub) ImageButton btnSub;
    @BindView(R.id.tv_amount_price) BabushkaText tvAmountPrice;
    @BindView(R.id.btn_settlement) Button btnSettlement;
    @BindView(R.id.container_add_shopcar) RelativeLayout containerAddShopcar;
    @BindView(R.id.tv_product_name) TextView tvProductName;
    @BindView(R.id.tv_price) BabushkaText tvPrice;
    @BindView(R.id.rv_child_product) RecyclerView rvChildProduct;
    @BindView(R.id.container_combo) LinearLayout containerCombo;

    protected long productId;
    /**
     * Null until the detail request succeeds. onClick ignores the buttons while it is null, and
     * invalidateMoney reads its price.
     */
    protected ProductInfo mProductInfo;
    protected RenderUtil mRenderUtil;

    /**
     * Builds the intent from the application context, so it names this activity explicitly. It
     * carries only the id and whether the add-to-shop-car panel is shown.
     */
    public static Intent createIntent(long productId, boolean addShopcar) {
        Intent intent = new Intent(ESApplication.getInstance(), ProductDetailActivity.class);
        intent.putExtra(EXTRA_PRODUCT_ID, productId);
        intent.putExtra(EXTRA_ADD_SHOPCAR, addShopcar);
        return intent;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_product_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come first, because the lines below use containerAddShopcar and wvInfo.
        ButterKnife.bind(this);

        // A missing id reads as -1, which the check below turns into an immediate finish without
        // any request.
        productId = getIntent().getLongExtra(EXTRA_PRODUCT_ID, -1);
        // The flag defaults to true, so the panel is hidden only when a caller passed false
        // explicitly, as the combo item click does.
        if (!getIntent().getBooleanExtra(EXTRA_ADD_SHOPCAR, true)) {
            containerAddShopcar.setVisibility(View.GONE);
        }
        if (productId < 0) {
            finish();
        } else {
            wvInfo.getSettings().setSupportZoom(false);
            mRenderUtil = new RenderUtil(getApplicationContext());
            init();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The WebView is paused and resumed along with the activity.
        wvInfo.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        wvInfo.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also runs when onCreate finished early for a bad id, since the view was already bound by
        // then.
        wvInfo.destroy();
    }

    private void init() {
        getPDM().showProgress(this);
        new DianCanService().getProductDetail(productId)
                .execute(new CommonCallback(this) {
                    @Override
                    public void onSuccess(ResultInfo response) {
                        onRequestSuccuss(response);
                    }
                });
    }

    /**
     * Expects the product under the data object key "product" and the pictures as a data list of
     * objects with a "goods_pic" string. A missing or non-object data object leaves mProductInfo
     * unchanged. A list entry without "goods_pic" is skipped, so an empty array still installs a
     * banner adapter with no pictures.
     */
    protected void onRequestSuccuss(ResultInfo response) {
        JsonElement jeProduct = response.getDataObj();
        if (jeProduct != null && jeProduct.isJsonObject()) {
            JsonObject joData = jeProduct.getAsJsonObject();
            if (joData.has("product")) {
                jeProduct = joData.get("product");
                mProductInfo = CommonUtil.getGson().fromJson(jeProduct, ProductInfo.class);
                setProductInfoShow(mProductInfo);
            }
        }

        JsonElement jePic = response.getDataList();
        if (jePic != null && jePic.isJsonArray()) {
            ArrayList<BannerInfo> bannerInfos = new ArrayList<>();
            JsonArray jaPic = jePic.getAsJsonArray();
            for (int i = 0; i < jaPic.size(); i++) {
                JsonObject joTemp = jaPic.get(i).getAsJsonObject();
                if (joTemp.has("goods_pic")) {
                    bannerInfos.add(new BannerInfo(joTemp.get("goods_pic").getAsString()));
                }
            }
            BannerAdapter bannerAdapter = new BannerAdapter(this);
            bannerAdapter.setBanners(bannerInfos);
            bvAdvertise.setAdapter(bannerAdapter);
        }
    }

    /**
     * Fills the weight, time and calorie texts with their unit strings, then the name, the price
     * and the starting total for the current count. The combo list is shown only when taocan
     * equals 1, and the description page is loaded only when its URL is not null.
     */
    protected void setProductInfoShow(ProductInfo info) {
        setTitle(info.productName);
        // invalidateMoney reads mProductInfo rather than info, so this relies on the caller having
        // stored the same object there first, as onRequestSuccuss does.
        invalidateMoney();
        mRenderUtil.setUnitsShow(tvWeight, info.productWeight, getString(R.string.gram));
        mRenderUtil.setUnitsShow(tvTime, info.productTime, getString(R.string.minute));
        mRenderUtil.setUnitsShow(tvCalorie, info.productCalorie, getString(R.string.kilocalorie));
        tvProductName.setText(info.productName);
        mRenderUtil.setPriceSameSizeColor(tvPrice, info.getRealPrice(), CompatUtil.getColor(this, R.color.text_coupon_title));
        if (info.taocan == 1) {
            containerCombo.setVisibility(View.VISIBLE);
            rvChildProduct.setLayoutManager(new LinearLayoutManager(this));
            rvChildProduct.setAdapter(new ComboContentAdapter(this, info.prolist, createClickListener()));
        }
        if (info.productDescUrl != null) {
            wvInfo.loadUrl(info.productDescUrl);
        }
    }

    private OnViewHolderClickListener<ComboContentAdapter.ComboContentViewHolder> createClickListener() {
        return new OnViewHolderClickListener<ComboContentAdapter.ComboContentViewHolder>() {
            @Override
            public void OnViewHolderClick(ComboContentAdapter.ComboContentViewHolder holder) {
                // Opens the combo item's own detail with false, so that screen hides its
                // add-to-shop-car panel.
                startActivity(createIntent(holder.info.productId, false));
            }
        };
    }

    /**
     * The total is the real price times the displayed count. For example, a price of 12 with a
     * count of 3 gives 36, and a count of 0 gives 0.
     */
    protected void invalidateMoney() {
        mRenderUtil.setPriceSameSize(tvAmountPrice, mProductInfo.getRealPrice() * getCount(), null);
    }

    /**
     * Returns 0 when the text is not made only of digits, such as an empty string, so a malformed
     * count never becomes negative.
     */
    private int getCount() {
        int count = 0;
        String countStr = tvCount.getText().toString();
        if (countStr.matches("\\d+")) {
            count = Integer.valueOf(countStr);
        }
        return count;
    }

    /**
     * Disabled until the save callback runs. The callback resets the count to "0" and the total,
     * leaves the button disabled for that zero count and opens the shop car.
     */
    protected void settlement() {
        btnSettlement.setEnabled(false);
        new ShopCarService().saveShopCarItemIncreamentLocal(ShopCarItemInfo.create(mProductInfo, getCount()))
                .subscribe(new Action1<ShopCarItemInfo>() {
                    @Override
                    public void call(ShopCarItemInfo shopCarItemInfo) {
                        tvCount.setText("0");
                        invalidateMoney();
                        btnSettlement.setEnabled(false);
                        startActivity(ShopCarActivity.class);
                    }
                });
    }

    @OnClick({R.id.btn_add, R.id.btn_sub, R.id.btn_settlement})
    public void onClick(View view) {
        // Until the detail has loaded there is no product to count or save.
        if (mProductInfo == null)
            return;
        int count = getCount();

        switch(view.getId()) {
            case R.id.btn_sub:
                // At 0 the text stays unchanged, but the total is still recomputed.
                if (count > 0)
                    tvCount.setText(String.valueOf(--count));
                invalidateMoney();
                break;
            case R.id.btn_add:
                // productNum caps the count. At the cap a toast is shown and the method returns
                // before the settlement button state is touched.
                if (count < mProductInfo.productNum) {
                    tvCount.setText(String.valueOf(++count));
                    invalidateMoney();
                } else {
                    CommonUtil.showToast(R.string.product_not_enough);
                    return;
                }
                break;
            case R.id.btn_settlement:
                // settlement() keeps the button disabled until its save answers.
                settlement();
                return;
        }

        // After a subtract or a successful add, settlement is enabled only for a positive count.
        // For example, subtracting from 1 leaves 0 and disables it.
        if (count <= 0) {
            btnSettlement.setEnabled(false);
        } else {
            btnSettlement.setEnabled(true);
        }
    }
}
