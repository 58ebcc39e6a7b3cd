/*
 * Looks up the five text views of a coupon row by resource id, casts each one and stores it in the
 * matching field of a CouponViewHolder. It then returns an unbinder that clears those same fields.
 * The holder's constructor triggers the binding, so all five fields are set before any other code
 * in the holder runs. Unbinding must happen at most once.
 */
package com.alvadex.foodpost.main.person.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.alvadex.foodpost.R;

public class CouponAdapter$CouponViewHolder$$ViewBinder<T extends CouponAdapter.CouponViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so it can be returned once every field is set; a
    // subclass can override createUnbinder to supply its own InnerUnbinder subclass.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted field name is passed with each lookup and cast so that Butterknife's error can
    // say which field failed if the id is missing or the view has the wrong type.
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
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends CouponAdapter.CouponViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is nulled after the first unbind, so a second call throws here instead of
      // clearing the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * This must list every field assigned in bind; a field set there and left out here would keep
     * holding its view after unbinding.
     */
    protected void unbind(T target) {
      target.labelCoupon = null;
      target.tvState = null;
      target.tvCouponTitle = null;
      target.tvComment = null;
      target.tvPeriodOfValidity = null;
    }
  }
}
