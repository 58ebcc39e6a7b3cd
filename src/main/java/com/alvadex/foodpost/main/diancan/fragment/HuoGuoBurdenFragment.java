/*
 * Reuses DianCanFragment's category and product screen with requests that use type value 3, and
 * adds products to the cart linked to a huoguoId taken from the arguments. It overrides only the
 * two request methods, the add-to-cart action and the detail-click action. Loading, per-category
 * caching, selection and reload therefore work as in the parent. The isShiCai argument has no
 * effect on what this class fetches.
 */
package com.alvadex.foodpost.main.diancan.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.alvadex.foodpost.R;
import com.alvadex.foodpost.frame.net.CommonCallback;
import com.alvadex.foodpost.frame.net.RxBus;
import com.alvadex.foodpost.frame.utils.CommonUtil;
import com.alvadex.foodpost.main.diancan.activity.ProductDetailActivity;
import com.alvadex.foodpost.main.homepage.adapter.ProductViewHolder;
import com.alvadex.foodpost.main.other.event.BadgeCountEvent;
import com.alvadex.foodpost.main.other.pojo.ShopCarHuoGuoBurdenInfo;
import com.alvadex.foodpost.main.shopcar.ShopCarService;
import com.zhy.http.okhttp.request.RequestCall;

import rx.functions.Action1;

public class HuoGuoBurdenFragment extends DianCanFragment {

    public static final String ARGUMENT_HUOGUO_ID = "argumentHuoGuoId";

    private long huoguoId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read in onCreate, before the view exists, so it is set before any add-to-cart click. The
        // fragment needs arguments, and a missing key gives 0.
        huoguoId = getArguments().getLong(ARGUMENT_HUOGUO_ID);
    }

    @Override
    protected void doLoadCategory(CommonCallback callback) {
        // Always requests category set 3, whatever isShiCai holds.
        RequestCall call = mDianCanService.getCategory(3);
        call.execute(callback);
    }

    @Override
    protected void doLoadProductData(int categoryId, CommonCallback callback) {
        // Same fixed arguments as the parent, but the type is always 3.
        RequestCall call = mDianCanService.getProduceList(0, 3, false, false, false, categoryId, null, null);
        call.execute(callback);
    }

    @Override
    public void onAddShopCar(ProductViewHolder viewHolder) {
        if (mShopCarService == null) {
            mShopCarService = new ShopCarService();
        }

        // Stores the item with quantity 1 and huoguoId through saveHuoGuoBurdenLocal instead of
        // the parent's item save; the badge event and toast then follow as in the parent.
        mShopCarService.saveHuoGuoBurdenLocal(
                ShopCarHuoGuoBurdenInfo.create(viewHolder.info, 1, huoguoId))
                .subscribe(new Action1<ShopCarHuoGuoBurdenInfo>() {
                    @Override
                    public void call(ShopCarHuoGuoBurdenInfo shopCarItemInfo) {
                        RxBus.getDefault().post(new BadgeCountEvent(BadgeCountEvent.WHICH_SHOPCAR, 1, false));
                        CommonUtil.showToast(R.string.add_success);
                    }
                });
    }

    @Override
    public void OnViewHolderClick(ProductViewHolder holder) {
        // Passes false where the parent passes true as the detail intent's second argument.
        startActivity(ProductDetailActivity.createIntent(holder.info.productId, false));
    }
}
