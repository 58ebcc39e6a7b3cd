/*
 * Binds an address row by finding seven views by id and storing each in the holder; every view
 * except divider is cast to its field type. The checkbox and the two buttons also get debounced
 * click listeners that forward to the holder's onClick. References to those three views are kept
 * in the unbinder. Unbinding removes the listeners and nulls all seven fields, and it is allowed
 * once.
 */
package com.alvadex.foodpost.main.person.adapter;

import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.alvadex.foodpost.R;

public class DeliveryAddressAdapter$DeliveryAddressViewHolder$$ViewBinder<T extends DeliveryAddressAdapter.DeliveryAddressViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_phone_number, "field 'tvPhoneNumber'");
    target.tvPhoneNumber = finder.castView(view, R.id.tv_phone_number, "field 'tvPhoneNumber'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    // The description names both the field and the method because this view supplies a field and
    // also a click handler.
    view = finder.findRequiredView(source, R.id.cb_default, "field 'cbDefault' and method 'onClick'");
    target.cbDefault = finder.castView(view, R.id.cb_default, "field 'cbDefault'");
    // The view is kept in the unbinder because the target field is nulled during unbind, and the
    // listener still has to be removed from the view afterwards.
    unbinder.cbDefaultView = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier click is still
    // pending, so a quick double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view, which the holder's onClick compares by identity to decide which
        // control was tapped.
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
    // The field is typed View, so no cast is needed.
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
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends DeliveryAddressAdapter.DeliveryAddressViewHolder> implements Unbinder {
    private T target;

    /**
     * These hold the three views that got click listeners; bind sets them and unbind reads them.
     */
    View cbDefaultView;

    View btnDeleteAddressView;

    View btnEditAddressView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Once unbind has run, target is null, so repeating the call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tvName = null;
      target.tvPhoneNumber = null;
      target.tvAddress = null;
      // The listener is cleared before the field is nulled, because the anonymous listener
      // captures the holder and would otherwise keep it reachable from the view.
      cbDefaultView.setOnClickListener(null);
      target.cbDefault = null;
      btnDeleteAddressView.setOnClickListener(null);
      target.btnDeleteAddress = null;
      target.divider = null;
      btnEditAddressView.setOnClickListener(null);
      target.btnEditAddress = null;
    }
  }
}
