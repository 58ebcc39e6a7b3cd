/*
 * Binds the progress wheel, message text and both buttons of CustomDialogFragment from the given
 * source through the Finder. It also routes clicks on the cancel and confirm buttons to the
 * fragment's OnCancel and onConfirm handlers through debouncing listeners. bind returns an
 * InnerUnbinder that holds the target and both clickable views. Calling unbind once detaches the
 * listeners and nulls the four fields, and a second call throws.
 */
package com.alvadex.foodpost.frame.utils;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.alvadex.foodpost.R;

public class DialogManager$CustomDialogFragment$$ViewBinder<T extends DialogManager.CustomDialogFragment>
        implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The unbinder is created first so each button view can be recorded on it as soon as that
        // button is bound.
        InnerUnbinder<T> inner = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
        target.progress = finder.castView(view, R.id.progress, "field 'progress'");
        view = finder.findRequiredView(source, R.id.tv_msg, "field 'tvMsg'");
        target.tvMsg = finder.castView(view, R.id.tv_msg, "field 'tvMsg'");
        view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'OnCancel'");
        target.btnCancel = finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
        // The view is kept separately so unbind can still reach it to remove its listener after
        // the target's btnCancel field is nulled.
        inner.cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnCancel();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onConfirm'");
        target.btnConfirm = finder.castView(view, R.id.btn_confirm, "field 'btnConfirm'");
        inner.confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onConfirm();
            }
        });
        return inner;
    }

    /**
     * Overridable hook, so a subclass can return its own unbinder type.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    protected static class InnerUnbinder<T extends DialogManager.CustomDialogFragment> implements Unbinder {
        private T target;
        View cancelView;
        View confirmView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target marks bindings already cleared, so a repeated unbind fails loudly
            // instead of touching views again.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        /**
         * Each listener is removed through the stored view before the matching field is nulled.
         */
        protected void unbind(T target) {
            target.progress = null;
            target.tvMsg = null;
            cancelView.setOnClickListener(null);
            target.btnCancel = null;
            confirmView.setOnClickListener(null);
            target.btnConfirm = null;
        }
    }
}
