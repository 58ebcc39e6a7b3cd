/*
 * Binds RechargePayActivity's amount text, both payment radio buttons, their radio group and the
 * pay button from the given source. Each lookup fails if its id is missing. Pay button clicks
 * reach target.onClick through a debouncing listener. The returned unbinder keeps the button view
 * so unbind can detach that listener, then clears all five fields. A second unbind throws.
 */
package com.alvadex.foodpost.main.person.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.alvadex.foodpost.R;
import com.alvadex.foodpost.frame.widget.BabushkaText;

/**
 * ButterKnife ViewBinder
 */
public class RechargePayActivity$$ViewBinder<T extends RechargePayActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View tvRechargeAmountPriceView = finder.findRequiredView(source, R.id.tv_recharge_amount_price, "field 'tvRechargeAmountPrice'");
        // The cast type comes from the field's declared type, here BabushkaText.
        target.tvRechargeAmountPrice = finder.castView(tvRechargeAmountPriceView, R.id.tv_recharge_amount_price, "field 'tvRechargeAmountPrice'");

        View rbAlipayView = finder.findRequiredView(source, R.id.rb_alipay, "field 'rbAlipay'");
        target.rbAlipay = finder.castView(rbAlipayView, R.id.rb_alipay, "field 'rbAlipay'");

        View rbWechatPayView = finder.findRequiredView(source, R.id.rb_wechat_pay, "field 'rbWechatPay'");
        target.rbWechatPay = finder.castView(rbWechatPayView, R.id.rb_wechat_pay, "field 'rbWechatPay'");

        View rgThreepartPayView = finder.findRequiredView(source, R.id.rg_threepart_pay, "field 'rgThreepartPay'");
        target.rgThreepartPay = finder.castView(rgThreepartPayView, R.id.rg_threepart_pay, "field 'rgThreepartPay'");

        View btnPayView = finder.findRequiredView(source, R.id.btn_pay, "field 'btnPay' and method 'onClick'");
        target.btnPay = finder.castView(btnPayView, R.id.btn_pay, "field 'btnPay'");
        // The view is kept on the unbinder because unbind must detach the listener from the view
        // after the target's field is cleared.
        unbinder.btnPayView = btnPayView;
        // ButterKnife's debouncing listener ignores further clicks until it re-enables itself on a
        // later pass of the main thread, so a quick double tap sends one payment request.
        btnPayView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick();
            }
        });

        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    protected static class InnerUnbinder<T extends RechargePayActivity> implements Unbinder {
        private T target;
        View btnPayView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // The target is cleared after the first unbind, so calling again throws here.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            target.tvRechargeAmountPrice = null;
            target.rbAlipay = null;
            target.rbWechatPay = null;
            target.rgThreepartPay = null;

            // The listener is detached before the field is nulled, so the view no longer calls
            // into the target.
            btnPayView.setOnClickListener(null);
            target.btnPay = null;
        }
    }
}
