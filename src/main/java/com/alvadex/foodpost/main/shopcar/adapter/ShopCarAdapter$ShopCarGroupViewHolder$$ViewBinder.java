/*
 * Attaches the checkbox and title of a cart group header to its view holder, and sends clicks on
 * the checkbox to the holder's onCheckBoxClick. The returned unbinder keeps the checkbox view so
 * that unbind can remove the click listener as well as clear the two fields.
 */
package com.alvadex.foodpost.main.shopcar.adapter;

import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.alvadex.foodpost.R;

public class ShopCarAdapter$ShopCarGroupViewHolder$$ViewBinder<T extends ShopCarAdapter.ShopCarGroupViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.cb_checked, "field 'cbChecked' and method 'onCheckBoxClick'");
    target.cbChecked = finder.castView(view, R.id.cb_checked, "field 'cbChecked'");
    // The checkbox view is kept on the unbinder because the holder's own field is nulled during
    // unbind, yet the listener still has to be removed from the view.
    unbinder.cbCheckedView = view;
    // DebouncingOnClickListener drops taps that come too quickly after a previous one, so rapid
    // taps call onCheckBoxClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCheckBoxClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_article_title, "field 'tvArticleTitle'");
    target.tvArticleTitle = finder.castView(view, R.id.tv_article_title, "field 'tvArticleTitle'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends ShopCarAdapter.ShopCarGroupViewHolder> implements Unbinder {
    private T target;

    View cbCheckedView;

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
      cbCheckedView.setOnClickListener(null);
      target.cbChecked = null;
      target.tvArticleTitle = null;
    }
  }
}
