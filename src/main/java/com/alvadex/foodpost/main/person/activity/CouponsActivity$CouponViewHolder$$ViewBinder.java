/*
 * Binds the six views of one coupon list row to the holder's fields, looking each one up by id
 * inside source. Five are cast to their field's declared type, while vAlreadyGet is stored as a
 * plain View. The returned unbinder keeps the holder until unbind, which nulls all six fields once
 * and then forgets the target, so calling unbind a second time throws IllegalStateException.
 */
package com.alvadex.foodpost.main.person.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.alvadex.foodpost.R;

public class CouponsActivity$CouponViewHolder$$ViewBinder<T extends CouponsActivity.CouponViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.label_coupon, "field 'labelCoupon'");
    target.labelCoupon = finder.castView(view, R.id.label_coupon, "field 'labelCoupon'");
    view = finder.findRequiredView(source, R.id.tv_state, "field 'tvState'");
    target.tvState = finder.castView(view, R.id.tv_state, "field 'tvState'");
    view = finder.findRequiredView(source, R.id.tv_coupon_title, "field 'tvCouponTitle'");
    target.tvCouponTitle = finder.castView(view, R.id.tv_coupon_title, "field 'tvCouponTitle'");
    view = finder.findRequiredView(source, R.id.tv_comment, "field 'tvComment'");
    target.tvComment = finder.castView(view, R.id.tv_comment, "field 'tvComment'");
    view = finder.findRequiredView(source, R.id.tv_period_of_validity, "field 'tvPeriodOfValidity'");
    target.tvPeriodOfValidity = finder.castView(view, R.id.tv_period_of_validity, "field 'tvPeriodOfValidity'");
    view = finder.findRequiredView(source, R.id.v_already_get, "field 'vAlreadyGet'");
    // No cast is needed here because the field is declared as View rather than a subclass.
    target.vAlreadyGet = view;
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends CouponsActivity.CouponViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // The target is cleared only after the fields are reset, so if the field reset throws, the
      // target is kept and unbind can still be called again.
      target = null;
    }

    /**
     * Subclasses can override this to clear further fields, while the final unbind still
     * guarantees it runs at most once per binding.
     */
    protected void unbind(T target) {
      target.labelCoupon = null;
      target.tvState = null;
      target.tvCouponTitle = null;
      target.tvComment = null;
      target.tvPeriodOfValidity = null;
      target.vAlreadyGet = null;
    }
  }
}
