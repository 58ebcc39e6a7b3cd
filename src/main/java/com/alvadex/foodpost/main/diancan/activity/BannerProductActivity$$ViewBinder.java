/*
 * Generated view binding for the product list screen: bind looks up the required list and refresh
 * views in the source and stores them on the target's fields. It returns an unbinder that holds
 * the target and clears the same two fields once. A second unbind call throws, because the target
 * reference is dropped after the first.
 */
package com.alvadex.foodpost.main.diancan.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alvadex.foodpost.R;

public class BannerProductActivity$$ViewBinder<T extends BannerProductActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.rv_content, "field 'rvContent'");
    target.rvContent = finder.castView(view, R.id.rv_content, "field 'rvContent'");
    view = finder.findRequiredView(source, R.id.v_refresh, "field 'vRefresh'");
    target.vRefresh = finder.castView(view, R.id.v_refresh, "field 'vRefresh'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends BannerProductActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after clearing, so this check makes a repeated unbind fail loudly instead
      // of touching a released activity.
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
