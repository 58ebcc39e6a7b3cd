/*
 * Fills the order detail screen of an Activity: contact and address, delivery time, coupon,
 * product list, price summary and the buttons of the bottom bar. The constructor binds all view
 * fields from the activity, after which the setters can be called in any order. setCoupon,
 * setDeliveryPrice and setProduct each store one price part in a field and then call
 * invalidateRealCount. That method recomputes the payable total from all three parts and redraws
 * both total views. The product subtotal arrives asynchronously from ShopCarUtil.calcTotalPrice,
 * so the totals are redrawn once more when it lands.
 */
package com.alvadex.foodpost.main.shopcar.utils;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvadex.foodpost.R;
import com.alvadex.foodpost.frame.widget.BabushkaText;
import com.alvadex.foodpost.main.other.pojo.AddressInfo;
import com.alvadex.foodpost.main.other.pojo.CouponInfo;
import com.alvadex.foodpost.main.other.pojo.ShopCarHuoGuoBurdenInfo;
import com.alvadex.foodpost.main.other.pojo.ShopCarItemInfo;
import com.alvadex.foodpost.main.other.utils.CompatUtil;
import com.alvadex.foodpost.main.other.utils.RenderUtil;
import com.alvadex.foodpost.main.shopcar.adapter.OrderProductAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.functions.Action1;

public class OrderDetailRenderUtil {

    /**
     * Formats price values into the BabushkaText views; it is built once from the activity.
     */
    private final RenderUtil mRenderUtil;

    @BindView(R.id.tv_contact_name)
    public TextView tvContactName;
    @BindView(R.id.tv_phone_number)
    public TextView tvPhoneNumber;
    @BindView(R.id.tv_address)
    public TextView tvAddress;
    @BindView(R.id.tv_pick_your_address)
    public TextView tvPickYourAddress;
    @BindView(R.id.container_pick_address)
    public FrameLayout containerPickAddress;
    @BindView(R.id.label_delivery_time)
    public TextView labelDeliveryTime;
    @BindView(R.id.tv_delivery_time)
    public TextView tvDeliveryTime;
    @BindView(R.id.container_delivery_time)
    public RelativeLayout containerDeliveryTime;
    @BindView(R.id.label_coupon)
    public TextView labelCoupon;
    @BindView(R.id.tv_coupon)
    public TextView tvCoupon;
    @BindView(R.id.container_coupon)
    public RelativeLayout containerCoupon;
    @BindView(R.id.tv_product_amount_price)
    public BabushkaText tvProductAmountPrice;
    @BindView(R.id.tv_delivery_price)
    public BabushkaText tvDeliveryPrice;
    @BindView(R.id.tv_coupon_price)
    public BabushkaText tvCouponPrice;
    @BindView(R.id.tv_real_amount_price)
    public BabushkaText tvRealAmountPrice;
    @BindView(R.id.rv_product)
    public RecyclerView rvProduct;
    @BindView(R.id.tv_amount_price_on_bottom)
    public BabushkaText tvAmountPriceOnBottom;

    @BindView(R.id.btn_submit_order)
    public Button btnSubmitOrder;
    @BindView(R.id.btn_pay_now)
    public Button btnPayNow;
    @BindView(R.id.btn_cancel_order)
    public Button btnCancelOrder;
    @BindView(R.id.container_bottom)
    public RelativeLayout containerBottom;
    @BindView(R.id.container_progress)
    public ViewGroup containerProgress;
    @BindView(R.id.label_real_amount)
    public TextView labelRealAmountt;

    /**
     * The three parts of the payable total; each starts at 0 and is overwritten only by its own
     * setter.
     */
    private int couponPrice;
    private int deliveryPrice;
    private int totalPrice;
    /**
     * Color resolved once in the constructor and reused for every coloured price line.
     */
    private int mPriceColorPurple;

    public OrderDetailRenderUtil(@NonNull Activity orderActivity) {
        // Binding must come first, because every view field is null until this call and the lines
        // below already use rvProduct.
        ButterKnife.bind(this, orderActivity);
        mRenderUtil = new RenderUtil(orderActivity);
        mPriceColorPurple = CompatUtil.getColor(orderActivity, R.color.text_coupon_title);
        rvProduct.setLayoutManager(new LinearLayoutManager(orderActivity));
    }

    /**
     * GONE rather than INVISIBLE, so the progress container takes no space while hidden.
     */
    public void showLoadingIndicator(boolean isShow) {
        containerProgress.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setAddress(AddressInfo address) {
        // Without an address only the prompt to pick one is shown; with one, the prompt is hidden
        // and the three detail views are shown instead.
        if (address == null) {
            tvContactName.setVisibility(View.GONE);
            tvPhoneNumber.setVisibility(View.GONE);
            tvAddress.setVisibility(View.GONE);
            tvPickYourAddress.setVisibility(View.VISIBLE);
        } else {
            tvContactName.setVisibility(View.VISIBLE);
            tvPhoneNumber.setVisibility(View.VISIBLE);
            tvAddress.setVisibility(View.VISIBLE);
            tvPickYourAddress.setVisibility(View.GONE);
            tvContactName.setText(address.contactName);
            tvPhoneNumber.setText(address.phoneNumber);
            // Area and street are joined with no separator and a null part becomes empty, so area
            // "A" with a null address shows just "A".
            String area = address.area == null ? "" : address.area;
            String detail = address.address == null ? "" : address.address;
            tvAddress.setText(area + detail);
        }
    }

    /**
     * HH is the 0-23 hour, so 00:05 shows as "00:05".
     */
    private final String DELIVERY_TIME_FORMAT = "M月d日 HH:mm";

    public void setDeliverTime(Date deliverTime) {
        if (deliverTime == null) {
            // 使用 INVISIBLE 隐藏，保留控件占位，布局大小不变
            tvDeliveryTime.setVisibility(View.INVISIBLE);
        } else {
            // M and d print without a leading zero, so month 3, day 5 at 9:30 gives 3月5日 09:30.
            SimpleDateFormat dateFormat = new SimpleDateFormat(DELIVERY_TIME_FORMAT);
            tvDeliveryTime.setVisibility(View.VISIBLE);
            tvDeliveryTime.setText(dateFormat.format(deliverTime));
        }
    }


    public void setCoupon(CouponInfo coupon) {
        // A missing coupon sets the discount to 0, so a previously chosen coupon no longer reduces
        // the total.
        if (coupon == null) {
            // 使用 INVISIBLE 隐藏，保留控件占位，布局大小不变
            couponPrice = 0;
            tvCoupon.setVisibility(View.INVISIBLE);
        } else {
            couponPrice = coupon.bottomMoney;
            tvCoupon.setVisibility(View.VISIBLE);
            tvCoupon.setText(coupon.couponName);
            if (coupon.topMoney != null) {
                couponPrice = coupon.bottomMoney;
            }
        }

        // The coupon line is drawn with a "-" prefix and redrawn in both branches, showing 0 when
        // no coupon is set.
        mRenderUtil.setPriceSameSizeColor("-", tvCouponPrice, couponPrice, mPriceColorPurple);
        invalidateRealCount();
    }

    public void setDeliveryPrice(Integer deliveryPrice) {
        // Null counts as no delivery fee; the value is stored before the redraw so that
        // invalidateRealCount sees it.
        this.deliveryPrice = deliveryPrice == null ? 0 : deliveryPrice;
        mRenderUtil.setPriceSameSizeColor("+", tvDeliveryPrice, this.deliveryPrice, mPriceColorPurple);
        invalidateRealCount();
    }

    public void setProduct(Activity activity, final List<ShopCarItemInfo> infos) {
        // With a null activity or list the product list is hidden and totalPrice keeps its last
        // value.
        if (activity != null && infos != null) {
            rvProduct.setVisibility(View.VISIBLE);
            final List<ShopCarItemInfo> shopCarItemInfos = new ArrayList<>();
            // Each item is followed by its burden entries converted to items. An entry equal to
            // a side dish already listed, by ShopCarItemInfo.equals, adds its num to that one
            // instead of being added again; the items passed in are never changed.
            final List<ShopCarItemInfo> sideDishes = new ArrayList<>();
            for (ShopCarItemInfo item : infos) {
                shopCarItemInfos.add(item);
                if (item.burden != null) {
                    for (ShopCarHuoGuoBurdenInfo shopCarHuoGuoBurdenInfo : item.burden) {
                        ShopCarItemInfo temp = shopCarHuoGuoBurdenInfo.convertToShopCarItemInfo();
                        if (sideDishes.contains(temp)) {
                            sideDishes
                                    .get(sideDishes.indexOf(temp))
                                    .num += temp.num;
                        } else {
                            sideDishes.add(temp);
                            // The same object goes into both lists, so num added to it later by a
                            // matching burden also changes the row the adapter shows.
                            shopCarItemInfos.add(temp);
                        }
                    }
                }
            }
            // The adapter gets the expanded list, while the price below is computed from infos
            // alone, so burden rows are not summed again as separate products.
            rvProduct.setAdapter(new OrderProductAdapter(activity, shopCarItemInfos));

            // The callback runs on the main thread (see ShopCarUtil), so it may update views;
            // until it runs, totalPrice still holds its earlier value.
            ShopCarUtil.calcTotalPrice(infos).subscribe(new Action1<Integer>() {
                @Override
                public void call(Integer integer) {
                    totalPrice = integer;
                    mRenderUtil.setPriceSameSizeColor(tvProductAmountPrice, totalPrice, mPriceColorPurple);
                    invalidateRealCount();
                }
            });
        } else {
            rvProduct.setVisibility(View.GONE);
        }
    }

    private void invalidateRealCount() {
        // Example: subtotal 3000, delivery 500 and coupon 1000 give 2500, but before setProduct's
        // result arrives totalPrice is 0, so the same delivery and coupon give -500.
        int realTotalPrice = totalPrice + deliveryPrice - couponPrice;
        // The bottom bar shows the total uncoloured, while the summary line uses the purple price
        // color.
        mRenderUtil.setPriceSameSize(tvAmountPriceOnBottom, realTotalPrice, null);
        mRenderUtil.setPriceSameSizeColor(tvRealAmountPrice, realTotalPrice, mPriceColorPurple);
    }


    /**
     * Style codes for setBottomStyle; any other value leaves the bar unchanged.
     */
    public static final short STYLE_CANCEL_OR_PAY = 2;
    public static final short STYLE_SUBMIT = 1;
    public static final short STYLE_HIND = 3;
    public static final short STYLE_CONFIRMK_ORDER = 4;

    public void setBottomStyle(short style) {
        if (style == STYLE_CANCEL_OR_PAY) {
            btnCancelOrder.setVisibility(View.VISIBLE);
            btnPayNow.setVisibility(View.VISIBLE);
            btnSubmitOrder.setVisibility(View.GONE);
            tvAmountPriceOnBottom.setVisibility(View.GONE);
            labelRealAmountt.setVisibility(View.GONE);
            containerBottom.setVisibility(View.VISIBLE);
        } else if (style == STYLE_SUBMIT) {
            btnCancelOrder.setVisibility(View.GONE);
            btnPayNow.setVisibility(View.GONE);
            btnSubmitOrder.setVisibility(View.VISIBLE);
            tvAmountPriceOnBottom.setVisibility(View.VISIBLE);
            labelRealAmountt.setVisibility(View.VISIBLE);
            containerBottom.setVisibility(View.VISIBLE);
        } else if (style == STYLE_HIND) {
            // Hides the whole bar without touching its children, which keep the states the
            // previous style gave them.
            containerBottom.setVisibility(View.GONE);
        } else if (style == STYLE_CONFIRMK_ORDER) {
            // The text and the tag_is_confirm tag are set only here; the other styles do not reset
            // them, so they remain after switching to another style.
            btnSubmitOrder.setText(R.string.confirm_order);
            btnSubmitOrder.setTag(R.id.tag_is_confirm, true);
            btnCancelOrder.setVisibility(View.GONE);
            btnPayNow.setVisibility(View.GONE);
            btnSubmitOrder.setVisibility(View.VISIBLE);
            tvAmountPriceOnBottom.setVisibility(View.GONE);
            labelRealAmountt.setVisibility(View.GONE);
            containerBottom.setVisibility(View.VISIBLE);
        }
    }
}
