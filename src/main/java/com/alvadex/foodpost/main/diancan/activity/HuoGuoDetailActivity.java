/*
 * Shows a hotpot product and lets the user add side dishes before putting it in the cart. When the
 * parent delivers the product, setProductInfoShow builds the side-dish adapter and loadUserBurden
 * fills it from the local store. The total shown is the hotpot price times the portion count plus
 * each listed dish's price, and it is lowered again on deletions that arrive over RxBus. The RxBus
 * subscription is opened in onResume and closed in onPause. settlement allows only one hotpot in
 * the cart before saving this one with its dishes.
 */
package com.alvadex.foodpost.main.diancan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvadex.foodpost.R;
import com.alvadex.foodpost.frame.application.ESApplication;
import com.alvadex.foodpost.frame.net.RxBus;
import com.alvadex.foodpost.frame.net.ToastAction;
import com.alvadex.foodpost.frame.utils.CommonUtil;
import com.alvadex.foodpost.frame.utils.OnViewHolderClickListener;
import com.alvadex.foodpost.main.diancan.adapter.ComboContentAdapter;
import com.alvadex.foodpost.main.diancan.adapter.HuoGuoDetailBurdenAdapter;
import com.alvadex.foodpost.main.other.pojo.ProductInfo;
import com.alvadex.foodpost.main.other.pojo.ShopCarHuoGuoBurdenInfo;
import com.alvadex.foodpost.main.other.pojo.ShopCarItemInfo;
import com.alvadex.foodpost.main.shopcar.ShopCarService;
import com.alvadex.foodpost.main.shopcar.activity.ShopCarActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class HuoGuoDetailActivity extends ProductDetailActivity {
    @BindView(R.id.rv_burden)
    RecyclerView rvBurden;
    @BindView(R.id.btn_add_burden)
    Button btnAddBurden;

    private HuoGuoDetailBurdenAdapter mBurdenAdapter;
    private Subscription mBurdenSubscription;

    private int totalPrice;

    public static final String EXTRA_PRODUCT_ID = "productId";
    public static final String EXTRA_ADD_SHOPCAR = "extraAddShopcar";
    private ShopCarService mShopCarService;

    /**
     * Uses the application context, so the intent carries no reference to a calling activity; the
     * second flag is stored under EXTRA_ADD_SHOPCAR.
     */
    public static Intent createIntent(long productId, boolean canAddShopcar) {
        Intent intent = new Intent(ESApplication.getInstance(), HuoGuoDetailActivity.class);
        intent.putExtra(EXTRA_PRODUCT_ID, productId);
        intent.putExtra(EXTRA_ADD_SHOPCAR, canAddShopcar);
        return intent;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_huoguo_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        // The portion count starts at one; getCount reads it back from this text when prices are
        // computed and when the cart item is built.
        tvCount.setText("1");
        btnSettlement.setEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter exists only once product info has been shown, so this reload picks up dishes
        // added in another screen, e.g. after returning from onAddBurdenClick.
        if (mBurdenAdapter != null) {
            loadUserBurden();
        }

        // Rows ask for deletion through this bus event, and the activity removes the dish and
        // updates the price; events sent while paused are not handled.
        mBurdenSubscription = RxBus.getDefault().toObserverable(HuoGuoDetailBurdenAdapter.HuoGuoDetailBurdenEvent.class)
                .subscribe(new Action1<HuoGuoDetailBurdenAdapter.HuoGuoDetailBurdenEvent>() {
                    @Override
                    public void call(HuoGuoDetailBurdenAdapter.HuoGuoDetailBurdenEvent huoGuoDetailBurdenEvent) {
                        deleteBurden(huoGuoDetailBurdenEvent.info, huoGuoDetailBurdenEvent.position);
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        mBurdenSubscription.unsubscribe();
    }

    @Override
    protected void setProductInfoShow(ProductInfo info) {
        super.setProductInfoShow(info);

        rvBurden.setLayoutManager(new LinearLayoutManager(this));

        // With no included products the adapter starts with null data, and loadUserBurden then
        // supplies the user's dishes.
        if (info.prolist == null || info.prolist.size() <= 0) {
            mBurdenAdapter = new HuoGuoDetailBurdenAdapter(this, null);
            rvBurden.setAdapter(mBurdenAdapter);

            loadUserBurden();
            return;
        }

        // Each included product becomes a side-dish entry with quantity 1 tied to this hotpot's
        // productId; entries are mapped on a computation thread but collected on the main thread,
        // so the plain ArrayList is only touched there.
        final ArrayList<ShopCarHuoGuoBurdenInfo> fixedBurden = new ArrayList<>(info.prolist.size());
        Observable.from(info.prolist)
                .map(new Func1<ProductInfo, ShopCarHuoGuoBurdenInfo>() {
                    @Override
                    public ShopCarHuoGuoBurdenInfo call(ProductInfo productInfo) {
                        return ShopCarHuoGuoBurdenInfo.create(productInfo, 1, productId);
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ShopCarHuoGuoBurdenInfo>() {
                    @Override
                    public void call(ShopCarHuoGuoBurdenInfo burdenInfo) {
                        fixedBurden.add(burdenInfo);
                    }
                }, new ToastAction(this), new Action0() {
                    @Override
                    public void call() {
                        mBurdenAdapter = new HuoGuoDetailBurdenAdapter(HuoGuoDetailActivity.this, fixedBurden);
                        rvBurden.setAdapter(mBurdenAdapter);

                        // A non-empty user list replaces the added side dishes; the fixed ones
                        // collected above stay in front of them.
                        loadUserBurden();
                    }
                });
    }

    //删除某个配菜
    private void deleteBurden(ShopCarHuoGuoBurdenInfo burden, final int position) {
        // Example: a total of 235 and a dish priced 20 leaves 215 shown. List.remove drops the
        // first entry that equals the dish, while the row is removed at the event's position.
        if (burden != null) {
            // Price, list and row are updated right away, the row with the position carried by the
            // event; the local delete runs after them and its result is ignored.
            totalPrice -= burden.getRealPrice();
            mRenderUtil.setPriceSameSize(tvAmountPrice, totalPrice, null);

            mBurdenAdapter.getData().remove(burden);
            mBurdenAdapter.notifyItemRemoved(position);
            mShopCarService.deleteHuoGuoBurdenItemLocal(burden)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Integer>() {
                        @Override
                        public void call(Integer integer) {
                        }
                    });
        }
    }

    //获取用户添加的某份火锅套餐的卷碟列表
    private void loadUserBurden() {
        if (mShopCarService == null) {
            mShopCarService = new ShopCarService();
        }

        // The query runs on an io thread and the result is applied on the main thread, where the
        // adapter lives.
        mShopCarService.getHuoGuoBurdenListLocal(productId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<ShopCarHuoGuoBurdenInfo>>() {
                    @Override
                    public void call(List<ShopCarHuoGuoBurdenInfo> shopCarHuoGuoBurdenInfos) {
                        // An empty or null result leaves the adapter and the price as they are;
                        // otherwise the list from getData is cleared and refilled with the stored
                        // dishes, and the total is recomputed.
                        if (mBurdenAdapter != null && shopCarHuoGuoBurdenInfos != null && shopCarHuoGuoBurdenInfos.size() > 0) {
                            final int size = mBurdenAdapter.getItemCount();

                            mBurdenAdapter.getData().clear();
                            mBurdenAdapter.getData().addAll(shopCarHuoGuoBurdenInfos);

                            mBurdenAdapter.notifyDataSetChanged();
                            invalidateMoney();
                        }
                    }
                });
    }

    private OnViewHolderClickListener<ComboContentAdapter.ComboContentViewHolder> createClickListener() {
        return new OnViewHolderClickListener<ComboContentAdapter.ComboContentViewHolder>() {
            @Override
            public void OnViewHolderClick(ComboContentAdapter.ComboContentViewHolder holder) {
                startActivity(createIntent(holder.info.productId, false));
            }
        };
    }

    @Override
    protected void invalidateMoney() {
        //根据套餐当前份数，与各卷碟价格，计算现在总价
        totalPrice = 0;
        // Example: a real price of 100 and a count of 2 give 200; dishes of 15 and 20 then raise
        // it to 235.
        totalPrice = mProductInfo.getRealPrice() * getCount();

        if (mBurdenAdapter != null && mBurdenAdapter.getData() != null) {
            // No scheduler is set, so the sum and the completion that shows it both run
            // synchronously in this call.
            Observable.from(mBurdenAdapter.getData())
                    .subscribe(new Action1<ShopCarHuoGuoBurdenInfo>() {
                        @Override
                        public void call(ShopCarHuoGuoBurdenInfo burdenInfo) {
                            totalPrice = totalPrice + burdenInfo.getRealPrice();
                        }
                    }, new ToastAction(), new Action0() {
                        @Override
                        public void call() {
                            mRenderUtil.setPriceSameSize(tvAmountPrice, totalPrice, null);
                        }
                    });
        } else {
            mRenderUtil.setPriceSameSize(tvAmountPrice, totalPrice, null);
        }
    }

    private int getCount() {
        int count = 0;
        String countStr = tvCount.getText().toString();//现在套餐份数
        // Empty or non-numeric text gives 0. A digit string beyond int range makes Integer.valueOf
        // throw NumberFormatException.
        if (countStr.matches("\\d+")) {
            count = Integer.valueOf(countStr);
        }
        return count;
    }

    @Override
    protected void settlement() {
        // Disabled while the cart is queried so that repeated taps do not start several saves; it
        // is re-enabled as soon as the result arrives.
        btnSettlement.setEnabled(false);

        ShopCarService shopCarService = new ShopCarService();
        // Asks for cart items with type 3, the same type doSettlement gives this hotpot before
        // saving it.
        shopCarService.getShopCarListLocal(3)
                .subscribe(new Action1<List<ShopCarItemInfo>>() {
                    @Override
                    public void call(List<ShopCarItemInfo> shopCarItemInfos) {
                        btnSettlement.setEnabled(true);

                        if (shopCarItemInfos == null || shopCarItemInfos.size() == 0) {
                            doSettlement();
                        } else {
                            // Only the first returned item is compared: the same productId means
                            // this hotpot is already in the cart, and any other means a different
                            // hotpot blocks this one.
                            if (shopCarItemInfos.get(0).productId == productId) {
                                CommonUtil.showToast(R.string.huoguo_already_in_shopcar);
                            } else {
                                CommonUtil.showToast(R.string.shopcar_only_can_has_one_huoguo);
                            }
                        }
                    }
                });
    }

    private void doSettlement() {
        // Set before create so that the saved cart item carries the type that settlement queries
        // for.
        mProductInfo.type = 3;
        ShopCarItemInfo item = ShopCarItemInfo.create(mProductInfo, getCount());
        // The cart item takes the user-added side dishes (getData); the fixed ones come with the
        // hotpot.
        item.burden = mBurdenAdapter.getData();

        ShopCarService shopCarService = new ShopCarService();
        shopCarService.saveShopCarItemIncreamentLocal(item)
                .subscribe(new Action1<ShopCarItemInfo>() {
                    @Override
                    public void call(ShopCarItemInfo shopCarItemInfo) {
                        // The cart opens once the save has emitted; deleteHuoGuoBurden then runs
                        // with its result ignored.
                        startActivity(ShopCarActivity.class);

                        ShopCarService shopCarService = new ShopCarService();
                        shopCarService.deleteHuoGuoBurden()
                                .subscribe(new Action1<Integer>() {
                                    @Override
                                    public void call(Integer integer) {
                                    }
                                });
                    }
                });
    }

    @OnClick({R.id.btn_add_burden})
    public void onAddBurdenClick() {
        // Opens the menu screen for this hotpot's productId. Dishes chosen there are read back by
        // loadUserBurden in onResume.
        startActivity(DianCanWithMenuActivity.createHuoGuoShiCaiIntent(productId, getString(R.string.huoguo_burden)));
    }
}
