/*
 * Connects a delivery-address row's views to the holder that shows them. bind looks up each view
 * by id in source, casts it to the field's type and stores it on target, and the lookup throws if
 * a required view is absent from the layout. The checkbox, the delete button, the edit button and
 * the info container get click listeners that all forward to the single target.onClick. Each of
 * those four views is also kept on the returned unbinder, so unbind can later detach its listener
 * and clear the holder's fields.
 */
package com.alvadex.foodpost.main.person.activity;

import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.alvadex.foodpost.R;

public class DeliveryAddressActivity$DeliveryAddressViewHolder$$ViewBinder<T extends DeliveryAddressActivity.DeliveryAddressViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_phone_number, "field 'tvPhoneNumber'");
    target.tvPhoneNumber = finder.castView(view, R.id.tv_phone_number, "field 'tvPhoneNumber'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.cb_default, "field 'cbDefault' and method 'onClick'");
    target.cbDefault = finder.castView(view, R.id.cb_default, "field 'cbDefault'");
    unbinder.cbDefaultView = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a rapid double tap posts one event rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_delete_address, "field 'btnDeleteAddress' and method 'onClick'");
    target.btnDeleteAddress = finder.castView(view, R.id.btn_delete_address, "field 'btnDeleteAddress'");
    unbinder.btnDeleteAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.divider, "field 'divider'");
    // divider is declared as a plain View, so the found view is stored without a cast.
    target.divider = view;
    view = finder.findRequiredView(source, R.id.btn_edit_address, "field 'btnEditAddress' and method 'onClick'");
    target.btnEditAddress = finder.castView(view, R.id.btn_edit_address, "field 'btnEditAddress'");
    unbinder.btnEditAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The holder has no field for the info container; it is looked up only to carry the click, so
    // the unbinder holds the only reference to it.
    view = finder.findRequiredView(source, R.id.container_info, "method 'onClick'");
    unbinder.containerInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * This hook can be overridden so that a subclass supplies its own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends DeliveryAddressActivity.DeliveryAddressViewHolder> implements Unbinder {
    private T target;

    View cbDefaultView;

    View btnDeleteAddressView;

    View btnEditAddressView;

    View containerInfoView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind fails here, because target is set to null after the first unbind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Each listener is cleared through the view kept at bind time before the matching field is
     * dropped. containerInfoView has only a listener to clear.
     */
    protected void unbind(T target) {
      target.tvName = null;
      target.tvPhoneNumber = null;
      target.tvAddress = null;
      cbDefaultView.setOnClickListener(null);
      target.cbDefault = null;
      btnDeleteAddressView.setOnClickListener(null);
      target.btnDeleteAddress = null;
      target.divider = null;
      btnEditAddressView.setOnClickListener(null);
      target.btnEditAddress = null;
      containerInfoView.setOnClickListener(null);
    }
  }
}
