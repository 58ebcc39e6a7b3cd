/*
 * Wires MeFragment's layout views into its fields and routes their clicks to its onClick method,
 * then undoes that wiring when asked. bind looks up each of fifteen ids in the source and casts
 * each view into the matching target field. For the eleven clickable views it also records the
 * view on an InnerUnbinder and attaches a debouncing listener that hands the clicked view to
 * target.onClick. The returned InnerUnbinder holds the target and those recorded views. A single
 * call to its unbind removes every listener and nulls every bound field, so the fragment stops
 * holding the views.
 */
package com.alvadex.foodpost.main.person.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.alvadex.foodpost.R;

/**
 * T is any MeFragment subtype, so the same binder fills the fields of a subclass instance; the
 * fields are package-private and this class sits in the same package, which lets it assign them
 * directly.
 */
public class MeFragment$$ViewBinder<T extends MeFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created first so each clickable view can be recorded on it as soon as it is found; unbind
    // later needs those exact references to remove the listeners.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws with this description if the id is not in the layout, so a missing
    // view stops binding here instead of leaving a null field behind.
    view = finder.findRequiredView(source, R.id.btn_setting, "field 'btnSetting' and method 'onClick'");
    // castView casts to the field's declared type and fails with an exception naming the field
    // when the widget in the layout has a different type.
    target.btnSetting = finder.castView(view, R.id.btn_setting, "field 'btnSetting'");
    unbinder.settingView = view;
    // Every clickable view gets its own listener, but all of them call the single target.onClick,
    // which tells them apart by view id; the debouncing base class ignores further clicks until
    // its posted re-enable step has run on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_portrait, "field 'ivPortrait' and method 'onClick'");
    target.ivPortrait = finder.castView(view, R.id.iv_portrait, "field 'ivPortrait'");
    unbinder.portraitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_nick, "field 'tvNick' and method 'onClick'");
    target.tvNick = finder.castView(view, R.id.tv_nick, "field 'tvNick'");
    unbinder.nickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Display-only views get no listener and are not recorded on the unbinder; unbind only nulls
    // their fields.
    view = finder.findRequiredView(source, R.id.tv_balance, "field 'tvBalance'");
    target.tvBalance = finder.castView(view, R.id.tv_balance, "field 'tvBalance'");
    view = finder.findRequiredView(source, R.id.container_account_balance, "field 'containerAccountBalance' and method 'onClick'");
    target.containerAccountBalance = finder.castView(view, R.id.container_account_balance, "field 'containerAccountBalance'");
    unbinder.accountBalanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_my_integral, "field 'tvMyIntegral'");
    target.tvMyIntegral = finder.castView(view, R.id.tv_my_integral, "field 'tvMyIntegral'");
    view = finder.findRequiredView(source, R.id.container_my_integral, "field 'containerMyIntegral' and method 'onClick'");
    target.containerMyIntegral = finder.castView(view, R.id.container_my_integral, "field 'containerMyIntegral'");
    unbinder.integralContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_coupons, "field 'tvCoupons'");
    target.tvCoupons = finder.castView(view, R.id.tv_coupons, "field 'tvCoupons'");
    view = finder.findRequiredView(source, R.id.container_coupons, "field 'containerCoupons' and method 'onClick'");
    target.containerCoupons = finder.castView(view, R.id.container_coupons, "field 'containerCoupons'");
    unbinder.couponsContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_my_order, "field 'btnMyOrder' and method 'onClick'");
    target.btnMyOrder = finder.castView(view, R.id.btn_my_order, "field 'btnMyOrder'");
    unbinder.myOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_delivery_address, "field 'btnDeliveryAddress' and method 'onClick'");
    target.btnDeliveryAddress = finder.castView(view, R.id.btn_delivery_address, "field 'btnDeliveryAddress'");
    unbinder.deliveryAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_person_info, "field 'btnPersonInfo' and method 'onClick'");
    target.btnPersonInfo = finder.castView(view, R.id.btn_person_info, "field 'btnPersonInfo'");
    unbinder.personInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_change_pwd, "field 'btnChangePwd' and method 'onClick'");
    target.btnChangePwd = finder.castView(view, R.id.btn_change_pwd, "field 'btnChangePwd'");
    unbinder.changePwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_faq, "field 'btnFaq' and method 'onClick'");
    target.btnFaq = finder.castView(view, R.id.btn_faq, "field 'btnFaq'");
    unbinder.faqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Looked up last and never clickable; MeFragment only reads it to add top padding.
    view = finder.findRequiredView(source, R.id.container_info, "field 'containerInfo'");
    target.containerInfo = finder.castView(view, R.id.container_info, "field 'containerInfo'");
    return unbinder;
  }

  /**
   * Subclasses can override this to return their own InnerUnbinder subclass, whose unbind(T) can
   * clear extra bindings and call super for these.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target plus each view that got a listener in bind; the View fields are
   * package-private so bind fills them right after construction.
   */
  protected static class InnerUnbinder<T extends MeFragment> implements Unbinder {
    private T target;

    View settingView;

    View portraitView;

    View nickView;

    View accountBalanceView;

    View integralContainerView;

    View couponsContainerView;

    View myOrderView;

    View deliveryAddressView;

    View personInfoView;

    View changePwdView;

    View faqView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks a finished unbind, so a second call throws instead of touching the
      // views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Cleared after the per-field work so that work still receives the target, and so the guard
      // above trips on every later call.
      target = null;
    }

    /**
     * Walks the bindings in the same order as bind: removes the listener from each recorded view
     * and sets each of the fifteen target fields to null. It relies on bind having filled every
     * recorded view field.
     */
    protected void unbind(T target) {
      settingView.setOnClickListener(null);
      target.btnSetting = null;
      portraitView.setOnClickListener(null);
      target.ivPortrait = null;
      nickView.setOnClickListener(null);
      target.tvNick = null;
      target.tvBalance = null;
      accountBalanceView.setOnClickListener(null);
      target.containerAccountBalance = null;
      target.tvMyIntegral = null;
      integralContainerView.setOnClickListener(null);
      target.containerMyIntegral = null;
      target.tvCoupons = null;
      couponsContainerView.setOnClickListener(null);
      target.containerCoupons = null;
      myOrderView.setOnClickListener(null);
      target.btnMyOrder = null;
      deliveryAddressView.setOnClickListener(null);
      target.btnDeliveryAddress = null;
      personInfoView.setOnClickListener(null);
      target.btnPersonInfo = null;
      changePwdView.setOnClickListener(null);
      target.btnChangePwd = null;
      faqView.setOnClickListener(null);
      target.btnFaq = null;
      target.containerInfo = null;
    }
  }
}
