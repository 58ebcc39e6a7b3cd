/*
 * Binds RechargeActivity's option list and recharge button from the given source, casting each
 * found view into the target's fields. Button clicks go to target.onClick through a debouncing
 * listener. The returned unbinder keeps the button view so that unbind can detach that listener
 * and clear both fields. Unbind may be called only once.
 */
package com.alvadex.foodpost.main.person.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.alvadex.foodpost.R;

/**
 * ButterKnife ViewBinder
 */
public class RechargeActivity$$ViewBinder<T extends RechargeActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        // findRequiredView fails when the id is not in the source, and the quoted text names the
        // field in that failure.
        View rvContentView = finder.findRequiredView(source, R.id.rv_content, "field 'rvContent'");
        target.rvContent = finder.castView(rvContentView, R.id.rv_content, "field 'rvContent'");

        View btnRechartNowView = finder.findRequiredView(source, R.id.btn_rechart_now, "field 'btnRechartNow' and method 'onClick'");
        target.btnRechartNow = finder.castView(btnRechartNowView, R.id.btn_rechart_now, "field 'btnRechartNow'");
        // The button view is kept on the unbinder because unbind clears the target's field but
        // must still reach the view to remove its listener.
        unbinder.btnRechartNowView = btnRechartNowView;
        btnRechartNowView.setOnClickListener(new DebouncingOnClickListener() {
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

    protected static class InnerUnbinder<T extends RechargeActivity> implements Unbinder {
        private T target;
        View btnRechartNowView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // The target is set to null after the first unbind, so a second call throws here
            // instead of clearing twice.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            target.rvContent = null;

            // The listener is removed from the view itself, so it no longer holds the target after
            // unbinding.
            btnRechartNowView.setOnClickListener(null);
            target.btnRechartNow = null;
        }
    }
}
