/*
 * Shows the order form for cart items passed in the intent, then collects a delivery address, a
 * delivery time, an optional coupon and a remark before creating the order. onCreate renders the
 * items through OrderDetailRenderUtil, computes the total price, and fetches the user's addresses
 * off the main thread to preselect the default one. Address and coupon come back through
 * onActivityResult. The time comes from a picker whose preset depends on whether every item allows
 * instant delivery. On success the items leave the local cart, the new order opens if its number
 * is returned, and the screen finishes with RESULT_OK.
 */
package com.alvadex.foodpost.main.shopcar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvadex.foodpost.R;
import com.alvadex.foodpost.frame.application.ESApplication;
import com.alvadex.foodpost.frame.base.activity.BaseBackableActivity;
import com.alvadex.foodpost.frame.net.CommonCallback;
import com.alvadex.foodpost.frame.pojo.ResultInfo;
import com.alvadex.foodpost.frame.utils.CommonUtil;
import com.alvadex.foodpost.frame.utils.PersistentUtil;
import com.alvadex.foodpost.main.other.pojo.AddressInfo;
import com.alvadex.foodpost.main.other.pojo.CouponInfo;
import com.alvadex.foodpost.main.other.pojo.DeliveryTimeInfo;
import com.alvadex.foodpost.main.other.pojo.ShopCarItemInfo;
import com.alvadex.foodpost.main.other.widget.picker.IntervalTimePickerView;
import com.alvadex.foodpost.main.person.UserService;
import com.alvadex.foodpost.main.person.activity.CouponsActivity;
import com.alvadex.foodpost.main.person.activity.DeliveryAddressActivity;
import com.alvadex.foodpost.main.shopcar.ShopCarService;
import com.alvadex.foodpost.main.shopcar.utils.OrderDetailRenderUtil;
import com.alvadex.foodpost.main.shopcar.utils.ShopCarUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SubmitOrderActivity extends BaseBackableActivity {

    public static final String EXTRA_PRODUCT_LIST = "extraProductList";

    private static final int REQUEST_SELECT_ADDRESS = 1001;
    private static final int REQUEST_SELECT_COUPON = 1002;

    /**
     * Builds the launch intent on the application context. onCreate reads the list back with
     * getParcelableArrayListExtra and finishes at once if it is missing.
     */
    public static final Intent createIntent(@NonNull ArrayList<ShopCarItemInfo> itemInfos) {
        Intent intent = new Intent(ESApplication.getInstance(), SubmitOrderActivity.class);
        intent.putExtra(EXTRA_PRODUCT_LIST, itemInfos);
        return intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both pickers return the chosen item under the "data" extra. Cancelling the coupon picker
        // clears any chosen coupon, so backing out means no coupon. Cancelling the address picker
        // keeps the current address.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_SELECT_ADDRESS) {
                mDeliveryAddress = data.getParcelableExtra("data");
                mOrderRenderUtil.setAddress(mDeliveryAddress);
            } else if (requestCode == REQUEST_SELECT_COUPON) {
                couponInfo = data.getParcelableExtra("data");
                mOrderRenderUtil.setCoupon(couponInfo);
            }
        } else if (resultCode == RESULT_CANCELED) {
            if (requestCode == REQUEST_SELECT_COUPON) {
                couponInfo = null;
                mOrderRenderUtil.setCoupon(null);
            }
        }
    }

    /**
     * Set only from the intent in onCreate. Later methods assume it is non-null because onCreate
     * finishes otherwise.
     */
    private ArrayList<ShopCarItemInfo> productList;
    private AddressInfo mDeliveryAddress;
    private CouponInfo couponInfo;
    private Date deliveryTime;

    private OrderDetailRenderUtil mOrderRenderUtil;

    @BindView(R.id.et_remark)
    public EditText etRemark;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.write_order);

        productList = getIntent().getParcelableArrayListExtra(EXTRA_PRODUCT_LIST);
        if (productList == null) {// 没有商品列表
            Logger.e("没有选择任何商品");
            finish();// no product list
        } else {
            // Address, coupon and delivery price are rendered as null first, so those rows start
            // blank until they are filled.
            mOrderRenderUtil = new OrderDetailRenderUtil(this);
            mOrderRenderUtil.setBottomStyle(OrderDetailRenderUtil.STYLE_SUBMIT); // 状态
            mOrderRenderUtil.setProduct(this, productList);

            mOrderRenderUtil.showLoadingIndicator(false);

            mOrderRenderUtil.setAddress(null);
            mOrderRenderUtil.setCoupon(null);
            mOrderRenderUtil.setDeliveryPrice(null);

            // totalPrice is assigned only when calcTotalPrice emits. It is passed to the coupon
            // picker, so a coupon click before that sends the initial 0.
            ShopCarUtil.calcTotalPrice(productList)
                    .subscribe(new Action1<Integer>() {
                        @Override
                        public void call(Integer integer) {
                            totalPrice = integer;
                        }
                    });

            loadDefaultAddressNet();
        }
    }

    private void loadDefaultAddressNet() {
        getPDM().showProgress(this);

        // The request runs on an io thread. A response with a data list is parsed into AddressInfo
        // objects and emitted once. With no list the stream completes empty and no address is
        // selected.
        Observable.create(new Observable.OnSubscribe<List<AddressInfo>>() {
            @Override
            public void call(Subscriber<? super List<AddressInfo>> subscriber) {
                try {
                    String resp = new UserService().myDeliveryAddress(0).execute().body().string();
                    Gson gson = CommonUtil.getGson();
                    ResultInfo ri = gson.fromJson(resp, ResultInfo.class);

                    if (ri.getDataList() != null) {
                        List<AddressInfo> l = CommonUtil.getGson()
                                .fromJson(ri.getDataList(), CommonUtil.getListTypeFromType(AddressInfo.class));
                        subscriber.onNext(l);
                    }
                } catch (IOException e) {
                    subscriber.onError(e);
                } catch (Exception e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation()) // move address list from network to computation
                .flatMap(new Func1<List<AddressInfo>, Observable<AddressInfo>>() {// address list to address observable
                    @Override
                    public Observable<AddressInfo> call(List<AddressInfo> addressInfos) {
                        return Observable.from(addressInfos);
                    }
                })
                .subscribeOn(Schedulers.newThread()) // new thread
                .filter(new Func1<AddressInfo, Boolean>() {
                    @Override
                    public Boolean call(AddressInfo addressInfo) {
                        return addressInfo.isDefaultAddr == 1;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()) // and move default address to ui thread
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        getPDM().dismiss();
                    }
                })
                .subscribe(new Action1<AddressInfo>() {
                    @Override
                    public void call(AddressInfo addressInfo) {
                        mDeliveryAddress = addressInfo;
                        mOrderRenderUtil.setAddress(mDeliveryAddress);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The address stays unset, so the user picks one.
                        getPDM().dismiss();
                    }
                });
    }

    @OnClick({R.id.container_pick_address, R.id.container_delivery_time, R.id.container_coupon, R.id.btn_submit_order})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.container_pick_address:
                DeliveryAddressActivity.start(this, true, REQUEST_SELECT_ADDRESS);
                break;
            case R.id.container_delivery_time:
                pickDeliveryTime();
                break;
            case R.id.container_coupon:
                startActivityForResult(CouponsActivity.createIntentSelect(totalPrice), REQUEST_SELECT_COUPON);
                break;
            case R.id.btn_submit_order:
                submitOrder();
                break;
        }
    }

    /**
     * The checks run in order, so with neither value set only the address hint shows. The coupon
     * may be null. An empty remark is sent as null rather than as an empty string.
     */
    private void submitOrder() {
        if (mDeliveryAddress == null) {
            CommonUtil.showToast(R.string.hint_select_delivery_address);
        } else if (deliveryTime == null) {
            CommonUtil.showToast(R.string.hint_select_delivery_time);
        } else {
            String remark = etRemark.getText().toString();
            if (remark.length() == 0) {
                remark = null;
            }

            getPDM().showProgress(this);
            new ShopCarService()
                    .createOrder(productList, mDeliveryAddress, couponInfo, deliveryTime, remark)
                    .execute(new CommonCallback(this) {
                        @Override
                        public void onSuccess(ResultInfo response) {
                            onSubmitFinish(response);
                        }
                    });
        }
    }

    private void onSubmitFinish(final ResultInfo response) {
        // The cart items are deleted locally first. Navigation, the toast, the result and finish
        // all run inside the deletion callback, so they happen only after it emits.
        new ShopCarService().deleteShopCarItemLocal(productList)
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        JsonElement je = response.getDataObj();
                        if (je != null && je.isJsonObject()) {
                            JsonObject jo = je.getAsJsonObject();
                            // Only a data object carrying order_num opens the order detail.
                            // Without it the screen still shows the message and closes.
                            if (jo.has("order_num")) {
                                String orderNo = jo.get("order_num").getAsString();
                                startActivity(OrderDetailActivity.createIntent(orderNo));
                            }
                        }
                        CommonUtil.showToast(response.info);

                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    /**
     * Total of the selected items. It is filled asynchronously in onCreate and handed to the
     * coupon picker.
     */
    private int totalPrice;

    /**
     * Returns true only when no item has instantDelivery equal to 0. The loop does not stop early,
     * and an empty list also yields true.
     */
    private boolean isAllInstantProductSelected() {
        boolean onlyInstantDelivery = true;
        for (int i = 0; i < productList.size(); i++) {
            ShopCarItemInfo tempInfo = productList.get(i);
            if (tempInfo.instantDelivery == 0) {
                onlyInstantDelivery = false;
            }
        }
        return onlyInstantDelivery;
    }

    /**
     * Loaded from PersistentUtil on the first picker open and cached. If that call returns null,
     * it is tried again on the next open.
     */
    private DeliveryTimeInfo mDeliveryTimeInfo;

    private void pickDeliveryTime() {
        if (mDeliveryTimeInfo == null) {
            mDeliveryTimeInfo = PersistentUtil.getDeliveryTimeInfo();
        }

        // default delivery time
        int timeOne;
        int timeTwo;

        // timeOne and timeTwo are hour boundaries used below. A missing value falls back to 6 or
        // 13.
        if (mDeliveryTimeInfo != null) {
            timeOne = mDeliveryTimeInfo.timeOne == null ? 6 : mDeliveryTimeInfo.timeOne;
            timeTwo = mDeliveryTimeInfo.timeTwo == null ? 13 : mDeliveryTimeInfo.timeTwo;
        } else {
            timeOne = 6;
            timeTwo = 13;
        }

        IntervalTimePickerView picker = new IntervalTimePickerView(this, IntervalTimePickerView.Type.DATE_HOUR_MINUTE);

        Calendar calendar = Calendar.getInstance();
        // clear seconds and ms
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currentMinute = calendar.get(Calendar.MINUTE);

        // 所有商品都支持即时配送
        if (isAllInstantProductSelected()) {
            // Example: at 14:47, 47 % 10 is 7, so min is 3 + 30 = 33 and the time becomes 15:20.
            // Hour 15 is past 10, so the first-minute option is turned off. At 14:40 min is 10 +
            // 30, giving 15:20 again. At 21:35 the result is 22:10, so it moves to 10:00 the next
            // day. At 23:50 adding 40 gives 00:30 of the next day, and hour 0 is below timeOne, so
            // it becomes 10:00 of that day.
            int min = 10 - currentMinute % 10;// 进到下一个10分倍数
            min += 30;// 再加30分钟
            calendar.add(Calendar.MINUTE, min);

            if (calendar.get(Calendar.HOUR_OF_DAY) > 21) {// 订单过晚
                calendar.add(Calendar.DAY_OF_YEAR, 1);// next day
                calendar.set(Calendar.HOUR_OF_DAY, 10);// 10 a.m
                calendar.set(Calendar.MINUTE, 0);
            } else if (calendar.get(Calendar.HOUR_OF_DAY) < timeOne) {// 太早
                calendar.set(Calendar.HOUR_OF_DAY, 10);
                calendar.set(Calendar.MINUTE, 0);
            } else if (calendar.get(Calendar.HOUR_OF_DAY) > 10) {
                picker.setUseFirstMinute(false);
            }
        } else {
            // Only currentHour is compared here, not the adjusted time. From timeTwo on means 10:00
            // tomorrow, before timeOne means 10:00 today, and in between means 16:00 today.
            if (currentHour >= timeTwo) {// after timeTwo
                calendar.add(Calendar.DAY_OF_YEAR, 1);
                calendar.set(Calendar.HOUR_OF_DAY, 10);
                calendar.set(Calendar.MINUTE, 0);
            } else if (currentHour < timeOne) {// before timeOne
                calendar.set(Calendar.HOUR_OF_DAY, 10);
                calendar.set(Calendar.MINUTE, 0);
            } else if (currentHour >= timeOne && currentHour < timeTwo) { // between timeOne and timeTwo
                calendar.set(Calendar.HOUR_OF_DAY, 16);
                calendar.set(Calendar.MINUTE, 0);
            }
        }

        // The picker offers 10-minute steps within hours 10 to 21. The calendar computed above
        // only sets the time shown first.
        picker.setMinuteInterval(10);
        picker.setHourStartEnd(10, 21);
        picker.setFirstMinute(30);

        picker.setTime(calendar.getTime());

        // The chosen time is stored and displayed only through this listener, so submitOrder
        // refuses to go on until a time has been picked at least once.
        picker.setOnTimeSelectListener(new IntervalTimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                deliveryTime = date;
                mOrderRenderUtil.setDeliverTime(date);
            }
        });
        picker.show();
    }

}
