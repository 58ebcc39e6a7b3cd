/*
 * Attaches the views of a cart item row to its view holder: checkbox, icon, title, price, count,
 * the add and subtract buttons and a divider. The add button, the subtract button and the
 * list_item view all send clicks to the holder's single onClick, which tells them apart by the
 * view passed in. The returned unbinder keeps those three clickable views so that unbind can
 * remove their listeners while it clears the holder fields.
 */
package com.alvadex.foodpost.main.shopcar.adapter;

import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.alvadex.foodpost.R;
import com.alvadex.foodpost.frame.widget.BabushkaText;

public class ShopCarAdapter$ShopCarViewHolder$$ViewBinder<T extends ShopCarAdapter.ShopCarViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.cb_checked, "field 'cbChecked'");
    target.cbChecked = finder.castView(view, R.id.cb_checked, "field 'cbChecked'");
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'ivIcon'");
    target.ivIcon = finder.castView(view, R.id.iv_icon, "field 'ivIcon'");
    view = finder.findRequiredView(source, R.id.tv_article_title, "field 'tvArticleTitle'");
    target.tvArticleTitle = finder.castView(view, R.id.tv_article_title, "field 'tvArticleTitle'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'onClick'");
    target.btnAdd = finder.castView(view, R.id.btn_add, "field 'btnAdd'");
    // Each clickable view is saved on the unbinder before its listener is set, so unbind can still
    // reach it; list_item has no holder field of its own.
    unbinder.btnAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_count, "field 'tvCount'");
    target.tvCount = finder.castView(view, R.id.tv_count, "field 'tvCount'");
    view = finder.findRequiredView(source, R.id.btn_sub, "field 'btnSub' and method 'onClick'");
    target.btnSub = finder.castView(view, R.id.btn_sub, "field 'btnSub'");
    unbinder.btnSubView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The divider is stored as a plain View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.divder, "field 'divider'");
    target.divider = view;
    // list_item is looked up only for its click, so the description names the method and no field
    // receives the view.
    view = finder.findRequiredView(source, R.id.list_item, "method 'onClick'");
    unbinder.listItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends ShopCarAdapter.ShopCarViewHolder> implements Unbinder {
    private T target;

    View btnAddView;
    View btnSubView;
    View listItemView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Calling unbind twice throws, since target is cleared after the first run.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.cbChecked = null;
      target.ivIcon = null;
      target.tvArticleTitle = null;
      target.tvPrice = null;
      // Listeners are removed through the views saved on the unbinder, not through the holder
      // fields, which are nulled in the same pass.
      btnAddView.setOnClickListener(null);
      target.btnAdd = null;
      target.tvCount = null;
      btnSubView.setOnClickListener(null);
      target.btnSub = null;
      target.divider = null;
      listItemView.setOnClickListener(null);
    }
  }
}
