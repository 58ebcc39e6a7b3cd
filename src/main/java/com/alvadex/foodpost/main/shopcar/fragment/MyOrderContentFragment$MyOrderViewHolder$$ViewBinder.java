/*
 * Binds the view fields of a MyOrderViewHolder to the views in its item layout and returns an
 * Unbinder that later clears those fields. The bind method looks up each id through the Finder and
 * casts the view to the field's type. The quoted description names the field in any error message.
 * createUnbinder is the hook that decides which InnerUnbinder is returned. The Unbinder can be
 * used once: it drops its target after clearing it, so a second unbind call throws.
 */
package com.alvadex.foodpost.main.shopcar.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.alvadex.foodpost.R;
import com.alvadex.foodpost.frame.widget.BabushkaText;

public class MyOrderContentFragment$MyOrderViewHolder$$ViewBinder<T extends MyOrderContentFragment.MyOrderViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before the lookups and keeps the target so that unbind can later
    // null the same fields.
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // Every lookup uses findRequiredView, so a missing id makes binding fail instead of leaving
    // the field null.
    view = finder.findRequiredView(source, R.id.label_order_time, "field 'labelOrderTime'");
    target.labelOrderTime = finder.castView(view, R.id.label_order_time, "field 'labelOrderTime'");
    view = finder.findRequiredView(source, R.id.tv_order_time, "field 'tvOrderTime'");
    target.tvOrderTime = finder.castView(view, R.id.tv_order_time, "field 'tvOrderTime'");
    view = finder.findRequiredView(source, R.id.tv_order_status, "field 'tvOrderStatus'");
    target.tvOrderStatus = finder.castView(view, R.id.tv_order_status, "field 'tvOrderStatus'");
    view = finder.findRequiredView(source, R.id.label_real_amount, "field 'labelRealAmount'");
    target.labelRealAmount = finder.castView(view, R.id.label_real_amount, "field 'labelRealAmount'");
    view = finder.findRequiredView(source, R.id.tv_real_amount_price, "field 'tvRealAmountPrice'");
    target.tvRealAmountPrice = finder.castView(view, R.id.tv_real_amount_price, "field 'tvRealAmountPrice'");
    view = finder.findRequiredView(source, R.id.btn_delete_order, "field 'btnDeleteOrder'");
    target.btnDeleteOrder = finder.castView(view, R.id.btn_delete_order, "field 'btnDeleteOrder'");
    view = finder.findRequiredView(source, R.id.btn_confirm_order, "field 'btnConfirmOrder'");
    target.btnConfirmOrder = finder.castView(view, R.id.btn_confirm_order, "field 'btnConfirmOrder'");
    view = finder.findRequiredView(source, R.id.rv_product, "field 'rvProduct'");
    target.rvProduct = finder.castView(view, R.id.rv_product, "field 'rvProduct'");
    return unbinder;
  }

  /**
   * This is protected so a subclass binder can return its own InnerUnbinder subclass with extra
   * cleanup.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends MyOrderContentFragment.MyOrderViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is nulled after the first unbind, so this check makes a repeated call fail
      // loudly instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears the eight fields that bind assigned, so the holder stops referencing the inflated
     * views.
     */
    protected void unbind(T target) {
      target.labelOrderTime = null;
      target.tvOrderTime = null;
      target.tvOrderStatus = null;
      target.labelRealAmount = null;
      target.tvRealAmountPrice = null;
      target.btnDeleteOrder = null;
      target.btnConfirmOrder = null;
      target.rvProduct = null;
    }
  }
}
