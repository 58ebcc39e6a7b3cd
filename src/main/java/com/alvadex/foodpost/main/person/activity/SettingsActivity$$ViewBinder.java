/*
 * Binds the settings screen's six views onto the activity's fields and routes five button clicks
 * to its single onClick method. bind looks up each view in source, casts it into the matching
 * field, and records each clickable view in an InnerUnbinder so that unbind can later detach the
 * listeners. The returned Unbinder owns that record, and unbind only works after bind has run.
 */
package com.alvadex.foodpost.main.person.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.alvadex.foodpost.R;

public class SettingsActivity$$ViewBinder<T extends SettingsActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);

        View view;
        // findRequiredView fails with an error naming the quoted description if the layout lacks
        // this id, so every listed view must exist in the layout.
        view = finder.findRequiredView(source, R.id.btn_clean_cache, "field 'btnCleanCache' and method 'onClick'");
        // castView assigns into a TextView field here, so the view must be a TextView or a
        // subclass of it. The unbinder keeps it as a plain View because unbind only needs
        // setOnClickListener.
        target.btnCleanCache = finder.castView(view, R.id.btn_clean_cache, "field 'btnCleanCache'");
        unbinder.btnCleanCacheView = view;
        // Every click listener forwards to the same target.onClick, which tells the buttons apart
        // by view id. The debouncing base class drops rapid repeat clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The cache size label only gets a field, with no listener and no slot in the unbinder.
        view = finder.findRequiredView(source, R.id.tv_cache_size, "field 'tvCacheSize'");
        target.tvCacheSize = finder.castView(view, R.id.tv_cache_size, "field 'tvCacheSize'");
        view = finder.findRequiredView(source, R.id.btn_protocol_for_use, "field 'btnProtocolForUse' and method 'onClick'");
        target.btnProtocolForUse = finder.castView(view, R.id.btn_protocol_for_use, "field 'btnProtocolForUse'");
        unbinder.btnProtocolForUseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_server_phone, "field 'btnServerPhone' and method 'onClick'");
        target.btnServerPhone = finder.castView(view, R.id.btn_server_phone, "field 'btnServerPhone'");
        unbinder.btnServerPhoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_about_us, "field 'btnAboutUs' and method 'onClick'");
        target.btnAboutUs = finder.castView(view, R.id.btn_about_us, "field 'btnAboutUs'");
        unbinder.btnAboutUsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_logout, "field 'btnLogout' and method 'onClick'");
        target.btnLogout = finder.castView(view, R.id.btn_logout, "field 'btnLogout'");
        unbinder.btnLogoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    /**
     * Holds the target and the five clickable views captured during bind, so unbind can clear
     * their listeners without looking the views up again.
     */
    protected static class InnerUnbinder<T extends SettingsActivity> implements Unbinder {
        private T target;
        View btnCleanCacheView;
        View btnProtocolForUseView;
        View btnServerPhoneView;
        View btnAboutUsView;
        View btnLogoutView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target marks bindings as already cleared, so a second unbind throws instead
            // of running twice.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.unbind(this.target);
                this.target = null;
            }
        }

        /**
         * Clears each listener before nulling the fields, which drops the anonymous listeners that
         * hold the target. All six fields are nulled, tvCacheSize included.
         */
        protected void unbind(T target) {
            this.btnCleanCacheView.setOnClickListener(null);
            target.btnCleanCache = null;
            target.tvCacheSize = null;
            this.btnProtocolForUseView.setOnClickListener(null);
            target.btnProtocolForUse = null;
            this.btnServerPhoneView.setOnClickListener(null);
            target.btnServerPhone = null;
            this.btnAboutUsView.setOnClickListener(null);
            target.btnAboutUs = null;
            this.btnLogoutView.setOnClickListener(null);
            target.btnLogout = null;
        }
    }
}
