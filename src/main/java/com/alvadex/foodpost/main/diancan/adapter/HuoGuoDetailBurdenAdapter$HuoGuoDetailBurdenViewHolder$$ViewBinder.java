/*
 * Connects the name, price and delete-button views of a row to the holder's fields, and sends
 * delete clicks to the holder's onDeleteClick. bind finds and casts each required view into the
 * holder and keeps the button in the returned InnerUnbinder. It then installs a
 * DebouncingOnClickListener on the button. unbind clears the three fields and removes that
 * listener, and a second unbind throws.
 */
package com.alvadex.foodpost.main.diancan.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.alvadex.foodpost.R;

public class HuoGuoDetailBurdenAdapter$HuoGuoDetailBurdenViewHolder$$ViewBinder<T extends HuoGuoDetailBurdenAdapter.HuoGuoDetailBurdenViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onDeleteClick'");
    target.btnDelete = finder.castView(view, R.id.btn_delete, "field 'btnDelete'");
    // The button is kept apart from the holder's field so that unbind can still remove its click
    // listener after target.btnDelete has been set to null.
    unbinder.btnDeleteView = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap
    // calls onDeleteClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClick();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends HuoGuoDetailBurdenAdapter.HuoGuoDetailBurdenViewHolder> implements Unbinder {
    private T target;

    View btnDeleteView;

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
      target.tvName = null;
      target.tvPrice = null;
      // Removing the listener stops the button from calling onDeleteClick on a holder whose fields
      // have been cleared.
      btnDeleteView.setOnClickListener(null);
      target.btnDelete = null;
    }
  }
}
