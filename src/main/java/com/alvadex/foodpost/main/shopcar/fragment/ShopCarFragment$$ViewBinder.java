/*
 * Connects ShopCarFragment's view fields and its click handler to the inflated layout, and undoes
 * that link later. bind looks up each view by id and casts it into the matching field. For the
 * five clickable views it also keeps a reference in the returned InnerUnbinder and installs a
 * listener that forwards to the fragment's onClick. InnerUnbinder.unbind later clears those
 * listeners and nulls every field, and it may run only once.
 */
package com.alvadex.foodpost.main.shopcar.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.alvadex.foodpost.R;

public class ShopCarFragment$$ViewBinder<T extends ShopCarFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so that each clickable view can be stored in it as it is
    // found; createUnbinder lets a subclass supply its own InnerUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent from source, and the quoted text names the
    // field and method in that error; castView converts the view to the field's type and uses the
    // same text if that fails.
    view = finder.findRequiredView(source, R.id.rv_content, "field 'rvContent'");
    target.rvContent = finder.castView(view, R.id.rv_content, "field 'rvContent'");
    view = finder.findRequiredView(source, R.id.cb_select_all, "field 'cbSelectAll' and method 'onClick'");
    target.cbSelectAll = finder.castView(view, R.id.cb_select_all, "field 'cbSelectAll'");
    unbinder.cbSelectAllView = view;
    // The debouncing listener drops a repeated click that comes in quick succession, then calls
    // the shared onClick, which tells the views apart by identity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_amount_price, "field 'tvAmountPrice'");
    target.tvAmountPrice = finder.castView(view, R.id.tv_amount_price, "field 'tvAmountPrice'");
    view = finder.findRequiredView(source, R.id.btn_settlement, "field 'btnSettlement' and method 'onClick'");
    target.btnSettlement = finder.castView(view, R.id.btn_settlement, "field 'btnSettlement'");
    unbinder.btnSettlementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pw_content, "field 'pwContent'");
    target.pwContent = finder.castView(view, R.id.pw_content, "field 'pwContent'");
    view = finder.findRequiredView(source, R.id.vs_content, "field 'vsContent'");
    target.vsContent = finder.castView(view, R.id.vs_content, "field 'vsContent'");
    view = finder.findRequiredView(source, R.id.btn_reload, "field 'btnReload' and method 'onClick'");
    target.btnReload = finder.castView(view, R.id.btn_reload, "field 'btnReload'");
    unbinder.btnReloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_fail_info, "field 'tvFailInfo'");
    target.tvFailInfo = finder.castView(view, R.id.tv_fail_info, "field 'tvFailInfo'");
    view = finder.findRequiredView(source, R.id.rl_load_fail, "field 'rlLoadFail'");
    target.rlLoadFail = finder.castView(view, R.id.rl_load_fail, "field 'rlLoadFail'");
    view = finder.findRequiredView(source, R.id.label_amount, "field 'labelAmount'");
    target.labelAmount = finder.castView(view, R.id.label_amount, "field 'labelAmount'");
    view = finder.findRequiredView(source, R.id.container_settlement, "field 'containerSettlement'");
    target.containerSettlement = finder.castView(view, R.id.container_settlement, "field 'containerSettlement'");
    view = finder.findRequiredView(source, R.id.container_title, "field 'containerTitle'");
    target.containerTitle = finder.castView(view, R.id.container_title, "field 'containerTitle'");
    view = finder.findRequiredView(source, R.id.cb_instant_delivery, "field 'cbInstantDelivery' and method 'onClick'");
    target.cbInstantDelivery = finder.castView(view, R.id.cb_instant_delivery, "field 'cbInstantDelivery'");
    unbinder.cbInstantDeliveryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    unbinder.btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Hook for subclasses to return their own InnerUnbinder; bind calls it once per binding.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the bound fragment and the five views that got click listeners, so unbind can still
   * reach those views to detach their listeners.
   */
  protected static class InnerUnbinder<T extends ShopCarFragment> implements Unbinder {
    private T target;

    View cbSelectAllView;

    View btnSettlementView;

    View btnReloadView;

    View cbInstantDeliveryView;

    View btnBackView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks an unbinder that has already run, so a second call fails instead of
      // touching the views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // Fields are cleared before target is dropped; the overridable unbind(T) receives the
      // fragment as an argument.
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.rvContent = null;
      // Each listener is removed through the kept view reference, and the fragment field is nulled
      // after it, so the view no longer calls back into the fragment.
      cbSelectAllView.setOnClickListener(null);
      target.cbSelectAll = null;
      target.tvAmountPrice = null;
      btnSettlementView.setOnClickListener(null);
      target.btnSettlement = null;
      target.pwContent = null;
      target.vsContent = null;
      btnReloadView.setOnClickListener(null);
      target.btnReload = null;
      target.tvFailInfo = null;
      target.rlLoadFail = null;
      target.labelAmount = null;
      target.containerSettlement = null;
      target.containerTitle = null;
      cbInstantDeliveryView.setOnClickListener(null);
      target.cbInstantDelivery = null;
      btnBackView.setOnClickListener(null);
      target.btnBack = null;
    }
  }
}
