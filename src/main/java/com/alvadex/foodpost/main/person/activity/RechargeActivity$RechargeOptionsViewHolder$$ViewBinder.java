/*
 * Binds a recharge option row's name and description text views into its view holder. Binding
 * fails if either id is missing from the row. The returned unbinder only sets both fields to null,
 * since no listeners are attached here. A second unbind throws, because the target reference is
 * dropped after the first call.
 */
package com.alvadex.foodpost.main.person.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.alvadex.foodpost.R;

/**
 * ButterKnife ViewBinder
 */
public class RechargeActivity$RechargeOptionsViewHolder$$ViewBinder<T extends RechargeActivity.RechargeOptionsViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View tvNameView = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        // castView converts the found view to the field's declared type, here TextView.
        target.tvName = finder.castView(tvNameView, R.id.tv_name, "field 'tvName'");

        View tvDescriptionView = finder.findRequiredView(source, R.id.tv_description, "field 'tvDescription'");
        target.tvDescription = finder.castView(tvDescriptionView, R.id.tv_description, "field 'tvDescription'");

        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    protected static class InnerUnbinder<T extends RechargeActivity.RechargeOptionsViewHolder> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // The target becomes null after the first unbind, so repeating the call fails here.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            target.tvName = null;
            target.tvDescription = null;
        }
    }
}
