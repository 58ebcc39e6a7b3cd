/*
 * Connects a ProductViewHolder's public fields to the views inside its row. bind looks up each
 * view by id in the source, casts it and stores it in the matching field, then returns an Unbinder
 * that holds the holder. That Unbinder's unbind clears the same fields once and refuses a second
 * call.
 */
package com.alvadex.foodpost.main.homepage.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.alvadex.foodpost.R;
import com.alvadex.foodpost.frame.widget.BabushkaText;

public class ProductViewHolder$$ViewBinder<T extends ProductViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        InnerUnbinder unbinder = createUnbinder(target);
        View view;
        // The description string names the target field for the error raised when the id is absent
        // from the layout.
        view = finder.findRequiredView(source, R.id.iv_icon, "field 'ivIcon'");
        target.ivIcon = finder.castView(view, R.id.iv_icon, "field 'ivIcon'");
        view = finder.findRequiredView(source, R.id.tv_article_title, "field 'tvArticleTitle'");
        target.tvArticleTitle = finder.castView(view, R.id.tv_article_title, "field 'tvArticleTitle'");
        view = finder.findRequiredView(source, R.id.tv_intro, "field 'tvIntro'");
        target.tvIntro = finder.castView(view, R.id.tv_intro, "field 'tvIntro'");
        view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
        target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
        view = finder.findRequiredView(source, R.id.btn_add_shopcar, "field 'btnAddShopCar'");
        target.btnAddShopCar = finder.castView(view, R.id.btn_add_shopcar, "field 'btnAddShopCar'");
        view = finder.findRequiredView(source, R.id.divider, "field 'divider'");
        // divider is a plain View field, so the found view is stored without a cast.
        target.divider = view;
        return unbinder;
    }

    /**
     * This is an overridable hook, so a subclass binder can return an unbinder that also clears
     * its own extra fields.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder(target);
    }

    protected static class InnerUnbinder<T extends ProductViewHolder> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // target being null marks bindings already cleared, which makes a second unbind call
            // fail loudly instead of silently doing nothing.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.unbind(this.target);
                // The reference is dropped after clearing so the unbinder no longer keeps the
                // holder reachable.
                this.target = null;
            }
        }

        /**
         * This must null every field that bind assigns; a field added to bind but not here would
         * outlive the unbind call.
         */
        protected void unbind(T target) {
            target.ivIcon = null;
            target.tvArticleTitle = null;
            target.tvIntro = null;
            target.tvPrice = null;
            target.btnAddShopCar = null;
            target.divider = null;
        }
    }
}
