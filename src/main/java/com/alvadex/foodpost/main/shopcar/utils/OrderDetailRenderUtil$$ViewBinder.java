/*
 * Connects each @BindView field of OrderDetailRenderUtil to the view with the matching resource
 * id, and clears those fields again on request. bind looks up every id through the ButterKnife
 * Finder, which fails when a view is missing. It casts the view to the field's declared type and
 * stores it on the target. It then returns an InnerUnbinder that holds the target. Calling unbind
 * on that object nulls the same set of fields and drops the target, so it works only once.
 */
package com.alvadex.foodpost.main.shopcar.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.alvadex.foodpost.R;
import com.alvadex.foodpost.frame.widget.BabushkaText;

/**
 * T is bounded by OrderDetailRenderUtil so this code can write that class's public view fields
 * directly.
 */
public class OrderDetailRenderUtil$$ViewBinder<T extends OrderDetailRenderUtil> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup, but if a required view is missing
    // findRequiredView throws and no unbinder ever reaches the caller.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // source is the object the views are searched in (the Activity passed to
    // OrderDetailRenderUtil's constructor); the quoted field name only feeds the error message
    // when the id is absent or the view has another type.
    view = finder.findRequiredView(source, R.id.tv_contact_name, "field 'tvContactName'");
    target.tvContactName = finder.castView(view, R.id.tv_contact_name, "field 'tvContactName'");
    view = finder.findRequiredView(source, R.id.tv_phone_number, "field 'tvPhoneNumber'");
    target.tvPhoneNumber = finder.castView(view, R.id.tv_phone_number, "field 'tvPhoneNumber'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.tv_pick_your_address, "field 'tvPickYourAddress'");
    target.tvPickYourAddress = finder.castView(view, R.id.tv_pick_your_address, "field 'tvPickYourAddress'");
    view = finder.findRequiredView(source, R.id.container_pick_address, "field 'containerPickAddress'");
    target.containerPickAddress = finder.castView(view, R.id.container_pick_address, "field 'containerPickAddress'");
    view = finder.findRequiredView(source, R.id.label_delivery_time, "field 'labelDeliveryTime'");
    target.labelDeliveryTime = finder.castView(view, R.id.label_delivery_time, "field 'labelDeliveryTime'");
    view = finder.findRequiredView(source, R.id.tv_delivery_time, "field 'tvDeliveryTime'");
    target.tvDeliveryTime = finder.castView(view, R.id.tv_delivery_time, "field 'tvDeliveryTime'");
    view = finder.findRequiredView(source, R.id.container_delivery_time, "field 'containerDeliveryTime'");
    target.containerDeliveryTime = finder.castView(view, R.id.container_delivery_time, "field 'containerDeliveryTime'");
    view = finder.findRequiredView(source, R.id.label_coupon, "field 'labelCoupon'");
    target.labelCoupon = finder.castView(view, R.id.label_coupon, "field 'labelCoupon'");
    view = finder.findRequiredView(source, R.id.tv_coupon, "field 'tvCoupon'");
    target.tvCoupon = finder.castView(view, R.id.tv_coupon, "field 'tvCoupon'");
    view = finder.findRequiredView(source, R.id.container_coupon, "field 'containerCoupon'");
    target.containerCoupon = finder.castView(view, R.id.container_coupon, "field 'containerCoupon'");
    view = finder.findRequiredView(source, R.id.tv_product_amount_price, "field 'tvProductAmountPrice'");
    target.tvProductAmountPrice = finder.castView(view, R.id.tv_product_amount_price, "field 'tvProductAmountPrice'");
    view = finder.findRequiredView(source, R.id.tv_delivery_price, "field 'tvDeliveryPrice'");
    target.tvDeliveryPrice = finder.castView(view, R.id.tv_delivery_price, "field 'tvDeliveryPrice'");
    view = finder.findRequiredView(source, R.id.tv_coupon_price, "field 'tvCouponPrice'");
    target.tvCouponPrice = finder.castView(view, R.id.tv_coupon_price, "field 'tvCouponPrice'");
    view = finder.findRequiredView(source, R.id.tv_real_amount_price, "field 'tvRealAmountPrice'");
    target.tvRealAmountPrice = finder.castView(view, R.id.tv_real_amount_price, "field 'tvRealAmountPrice'");
    // rvProduct has to be set here, because OrderDetailRenderUtil's constructor calls
    // setLayoutManager on it right after binding.
    view = finder.findRequiredView(source, R.id.rv_product, "field 'rvProduct'");
    target.rvProduct = finder.castView(view, R.id.rv_product, "field 'rvProduct'");
    view = finder.findRequiredView(source, R.id.tv_amount_price_on_bottom, "field 'tvAmountPriceOnBottom'");
    target.tvAmountPriceOnBottom = finder.castView(view, R.id.tv_amount_price_on_bottom, "field 'tvAmountPriceOnBottom'");
    view = finder.findRequiredView(source, R.id.btn_submit_order, "field 'btnSubmitOrder'");
    target.btnSubmitOrder = finder.castView(view, R.id.btn_submit_order, "field 'btnSubmitOrder'");
    view = finder.findRequiredView(source, R.id.btn_pay_now, "field 'btnPayNow'");
    target.btnPayNow = finder.castView(view, R.id.btn_pay_now, "field 'btnPayNow'");
    view = finder.findRequiredView(source, R.id.btn_cancel_order, "field 'btnCancelOrder'");
    target.btnCancelOrder = finder.castView(view, R.id.btn_cancel_order, "field 'btnCancelOrder'");
    view = finder.findRequiredView(source, R.id.container_bottom, "field 'containerBottom'");
    target.containerBottom = finder.castView(view, R.id.container_bottom, "field 'containerBottom'");
    view = finder.findRequiredView(source, R.id.container_progress, "field 'containerProgress'");
    target.containerProgress = finder.castView(view, R.id.container_progress, "field 'containerProgress'");
    // Here the id label_real_amount and the field name labelRealAmountt differ, so renaming the
    // field means changing it on this line, in the message string and in unbind.
    view = finder.findRequiredView(source, R.id.label_real_amount, "field 'labelRealAmountt'");
    target.labelRealAmountt = finder.castView(view, R.id.label_real_amount, "field 'labelRealAmountt'");
    return unbinder;
  }

  /**
   * Protected so a subclass binder can return its own InnerUnbinder subclass that also clears
   * extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the bound target until unbind is called; being static, it keeps no reference to the
   * binder instance.
   */
  protected static class InnerUnbinder<T extends OrderDetailRenderUtil> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks an unbinder that was already used, so a second call fails loudly
      // instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Clearing the target both arms the check above and releases the reference to the render
      // helper.
      target = null;
    }

    /**
     * Must name every field that bind sets; a field left out would keep its view referenced after
     * unbinding.
     */
    protected void unbind(T target) {
      target.tvContactName = null;
      target.tvPhoneNumber = null;
      target.tvAddress = null;
      target.tvPickYourAddress = null;
      target.containerPickAddress = null;
      target.labelDeliveryTime = null;
      target.tvDeliveryTime = null;
      target.containerDeliveryTime = null;
      target.labelCoupon = null;
      target.tvCoupon = null;
      target.containerCoupon = null;
      target.tvProductAmountPrice = null;
      target.tvDeliveryPrice = null;
      target.tvCouponPrice = null;
      target.tvRealAmountPrice = null;
      target.rvProduct = null;
      target.tvAmountPriceOnBottom = null;
      target.btnSubmitOrder = null;
      target.btnPayNow = null;
      target.btnCancelOrder = null;
      target.containerBottom = null;
      target.containerProgress = null;
      target.labelRealAmountt = null;
    }
  }
}
