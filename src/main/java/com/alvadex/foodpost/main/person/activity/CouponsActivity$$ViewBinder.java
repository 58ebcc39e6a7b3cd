/*
 * Binds the coupon activity's list and refresh layout to the views with ids rv_content and
 * v_refresh inside the given source, and returns an unbinder that holds the activity until unbind.
 * unbind sets both fields back to null and then drops its target, so a second unbind finds the
 * target null and throws IllegalStateException.
 */
package com.alvadex.foodpost.main.person.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alvadex.foodpost.R;

public class CouponsActivity$$ViewBinder<T extends CouponsActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent from the source, and the description string
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.rv_content, "field 'rvContent'");
    target.rvContent = finder.castView(view, R.id.rv_content, "field 'rvContent'");
    view = finder.findRequiredView(source, R.id.v_refresh, "field 'vRefresh'");
    target.vRefresh = finder.castView(view, R.id.v_refresh, "field 'vRefresh'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends CouponsActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.rvContent = null;
      target.vRefresh = null;
    }
  }
}
