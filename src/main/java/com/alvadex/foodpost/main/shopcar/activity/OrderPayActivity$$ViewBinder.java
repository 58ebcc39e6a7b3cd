/*
 * Wires OrderPayActivity's annotated fields and handlers to views in its layout, and undoes that
 * wiring on unbind. bind looks up each view by id through the Finder, which fails on a missing
 * view, and casts it into the matching field. It also attaches two listeners: the balance check
 * box forwards its new checked state to onUseBalanceCheckedChange, and the pay button calls onPay.
 * The returned InnerUnbinder keeps the two views that carry listeners, so unbind can detach those
 * listeners before nulling the fields.
 */
package com.alvadex.foodpost.main.shopcar.activity;

import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.alvadex.foodpost.R;
import com.alvadex.foodpost.frame.widget.BabushkaText;

public class OrderPayActivity$$ViewBinder<T extends OrderPayActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.container_threepart_pay_title, "field 'containerThreepartPayTitle'");
    target.containerThreepartPayTitle = finder.castView(view, R.id.container_threepart_pay_title, "field 'containerThreepartPayTitle'");
    view = finder.findRequiredView(source, R.id.rg_threepart_pay, "field 'rgThreepartPay'");
    target.rgThreepartPay = finder.castView(view, R.id.rg_threepart_pay, "field 'rgThreepartPay'");
    view = finder.findRequiredView(source, R.id.tv_user_balance, "field 'tvUserBalance'");
    target.tvUserBalance = finder.castView(view, R.id.tv_user_balance, "field 'tvUserBalance'");
    view = finder.findRequiredView(source, R.id.tv_order_amount_price, "field 'tvOrderAmountPrice'");
    target.tvOrderAmountPrice = finder.castView(view, R.id.tv_order_amount_price, "field 'tvOrderAmountPrice'");
    // The description names both the field and the method, so a lookup failure reports every
    // binding that depends on this view.
    view = finder.findRequiredView(source, R.id.cb_balance, "field 'cbBalance' and method 'onUseBalanceCheckedChange'");
    target.cbBalance = finder.castView(view, R.id.cb_balance, "field 'cbBalance'");
    // Kept on the unbinder rather than read back from the target, because unbind needs this view
    // to remove the listener after the field is cleared.
    unbinder.cbBalanceView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          // Only the new checked state is passed on; the button argument is dropped.
          target.onUseBalanceCheckedChange(p1);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_need_pay_online, "field 'tvNeedPayOnline'");
    target.tvNeedPayOnline = finder.castView(view, R.id.tv_need_pay_online, "field 'tvNeedPayOnline'");
    view = finder.findRequiredView(source, R.id.tv_threadpart_pay_price, "field 'tvThreadpartPayPrice'");
    target.tvThreadpartPayPrice = finder.castView(view, R.id.tv_threadpart_pay_price, "field 'tvThreadpartPayPrice'");
    view = finder.findRequiredView(source, R.id.rb_alipay, "field 'rbAlipay'");
    target.rbAlipay = finder.castView(view, R.id.rb_alipay, "field 'rbAlipay'");
    view = finder.findRequiredView(source, R.id.rb_wechat_pay, "field 'rbWechatPay'");
    target.rbWechatPay = finder.castView(view, R.id.rb_wechat_pay, "field 'rbWechatPay'");
    view = finder.findRequiredView(source, R.id.btn_pay, "field 'btnPay' and method 'onPay'");
    target.btnPay = finder.castView(view, R.id.btn_pay, "field 'btnPay'");
    unbinder.btnPayView = view;
    // DebouncingOnClickListener filters out clicks that come in quick succession, so a fast double
    // tap calls onPay once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onPay();
        }
      });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  /**
   * Owns the target until unbind. The final unbind() throws if it is called twice, and otherwise
   * delegates to unbind(T), which clears the listeners and fields.
   */
  protected static class InnerUnbinder<T extends OrderPayActivity> implements Unbinder {
    private T target;

    View cbBalanceView;

    View btnPayView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.containerThreepartPayTitle = null;
      target.rgThreepartPay = null;
      target.tvUserBalance = null;
      target.tvOrderAmountPrice = null;
      ((CompoundButton) cbBalanceView).setOnCheckedChangeListener(null);
      target.cbBalance = null;
      target.tvNeedPayOnline = null;
      target.tvThreadpartPayPrice = null;
      target.rbAlipay = null;
      target.rbWechatPay = null;
      btnPayView.setOnClickListener(null);
      target.btnPay = null;
    }
  }
}
