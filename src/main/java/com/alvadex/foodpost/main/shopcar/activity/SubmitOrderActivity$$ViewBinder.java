/*
 * Connects SubmitOrderActivity to its layout. bind looks up the remark field and four clickable
 * views in the source, stores the field on the target, and sends every click through a debouncing
 * listener to the activity's onClick. The returned unbinder keeps the clicked views so that unbind
 * can null the field and detach all four listeners; a second unbind call throws.
 */
package com.alvadex.foodpost.main.shopcar.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.alvadex.foodpost.R;

public class SubmitOrderActivity$$ViewBinder<T extends SubmitOrderActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be stored on it as soon as it is
    // found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.et_remark, "field 'etRemark'");
    target.etRemark = finder.castView(view, R.id.et_remark, "field 'etRemark'");
    view = finder.findRequiredView(source, R.id.container_pick_address, "method 'onClick'");
    unbinder.pickAddressView = view;
    // The debouncing listener drops quick repeated taps, so one burst of clicks does not call
    // onClick several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.container_delivery_time, "method 'onClick'");
    unbinder.deliveryTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.container_coupon, "method 'onClick'");
    unbinder.couponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_submit_order, "method 'onClick'");
    unbinder.submitOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target and the four views given click listeners during bind. A non-null target is
   * also the sign that the bindings are still live.
   */
  protected static class InnerUnbinder<T extends SubmitOrderActivity> implements Unbinder {
    private T target;

    View pickAddressView;

    View deliveryTimeView;

    View couponView;

    View submitOrderView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // target is nulled after the first unbind, so this guard makes a second call fail instead of
      // touching cleared views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.etRemark = null;

      pickAddressView.setOnClickListener(null);
      deliveryTimeView.setOnClickListener(null);
      couponView.setOnClickListener(null);
      submitOrderView.setOnClickListener(null);
    }
  }
}
