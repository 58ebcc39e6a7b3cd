/*
 * Connects the two text views of one address row to a PickAddressViewHolder. bind looks up each
 * required id in the row passed as source and casts it into the holder's fields. The returned
 * unbinder clears both fields once and throws if unbind is called again.
 */
package com.alvadex.foodpost.main.person.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.alvadex.foodpost.R;

public class PickAddressActivity$PickAddressViewHolder$$ViewBinder<T extends com.alvadex.foodpost.main.person.activity.PickAddressActivity.PickAddressViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The lookup runs against the row view given as source, so these ids must exist in the row
    // layout rather than in the activity's layout.
    view = finder.findRequiredView(source, R.id.tv_address_name, "field 'tvAddressName'");
    target.tvAddressName = finder.castView(view, R.id.tv_address_name, "field 'tvAddressName'");
    view = finder.findRequiredView(source, R.id.tv_address_detail, "field 'tvAddressDetail'");
    target.tvAddressDetail = finder.castView(view, R.id.tv_address_detail, "field 'tvAddressDetail'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.alvadex.foodpost.main.person.activity.PickAddressActivity.PickAddressViewHolder> implements Unbinder {
    private T target;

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
      target.tvAddressName = null;
      target.tvAddressDetail = null;
    }
  }
}
