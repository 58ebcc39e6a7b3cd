/*
 * Binds the hotpot detail screen's side-dish list and add button onto the activity, on top of the
 * views the parent binder handles. bind runs the parent binding first, then looks up both views,
 * fails if either is missing, stores them on the target and attaches a debounced click handler.
 * The InnerUnbinder keeps the button view so that unbind can detach its listener and clear both
 * fields after the parent's cleanup.
 */
package com.alvadex.foodpost.main.diancan.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.alvadex.foodpost.R;

public class HuoGuoDetailActivity$$ViewBinder<T extends HuoGuoDetailActivity>
        extends ProductDetailActivity$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The cast expects the object built by createUnbinder below, which is overridden to return
        // this subclass's InnerUnbinder.
        InnerUnbinder<T> unbinder = (InnerUnbinder<T>) super.bind(finder, target, source);

        // HuoGuoDetailActivity: @BindView(R.id.rv_burden) RecyclerView rvBurden;
        View rvBurdenView = finder.findRequiredView(source, R.id.rv_burden, "field 'rvBurden'");
        target.rvBurden = finder.castView(rvBurdenView, R.id.rv_burden, "field 'rvBurden'");
        // HuoGuoDetailActivity: @BindView(R.id.btn_add_burden) Button btnAddBurden;
        View btnAddBurdenView = finder.findRequiredView(source, R.id.btn_add_burden, "field 'btnAddBurden' and method 'onAddBurdenClick'");
        target.btnAddBurden = finder.castView(btnAddBurdenView, R.id.btn_add_burden, "field 'btnAddBurden'");
        // Kept on the unbinder because unbind has to reach this view again to remove its click
        // listener.
        unbinder.btnAddBurdenView = btnAddBurdenView;
        // HuoGuoDetailActivity: @OnClick({R.id.btn_add_burden})
        btnAddBurdenView.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onAddBurdenClick();
            }
        });

        return unbinder;
    }

    @Override
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends HuoGuoDetailActivity> extends ProductDetailActivity$$ViewBinder.InnerUnbinder<T> {
        View btnAddBurdenView;

        protected InnerUnbinder(T target) {
            super(target);
        }

        @Override protected void unbind(T target) {
            super.unbind(target);
            target.rvBurden = null;

            // Detaching the listener drops the anonymous handler's reference to the activity.
            btnAddBurdenView.setOnClickListener(null);
            target.btnAddBurden = null;
        }
    }
}
