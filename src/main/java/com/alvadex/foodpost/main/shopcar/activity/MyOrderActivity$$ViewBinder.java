/*
 * Connects MyOrderActivity's tabTop field to the view with the platform tabhost id, and clears it
 * again on unbind. bind looks the view up through the Finder, which fails if the view is missing,
 * casts it into the field and returns an InnerUnbinder that holds the target until unbind is
 * called.
 */
package com.alvadex.foodpost.main.shopcar.activity;

import android.support.v4.app.FragmentTabHost;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class MyOrderActivity$$ViewBinder<T extends MyOrderActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, android.R.id.tabhost, "field 'tabTop'");
    target.tabTop = finder.castView(view, android.R.id.tabhost, "field 'tabTop'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  /**
   * Holds the target so that unbind can null its field. A second unbind call throws, because
   * target is set to null after the first call.
   */
  protected static class InnerUnbinder<T extends MyOrderActivity> implements Unbinder {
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
      target.tabTop = null;
    }
  }
}
