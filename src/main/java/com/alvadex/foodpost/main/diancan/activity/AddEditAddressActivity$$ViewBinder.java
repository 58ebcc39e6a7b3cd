/*
 * Wires the address form's views into an AddEditAddressActivity and returns an Unbinder that
 * undoes the wiring. bind looks up each view by id, casts it into the matching target field, and
 * gives the location-area and save views debounced click listeners that both call target.onClick.
 * Those two views are kept in InnerUnbinder so their listeners can be cleared later. Unbinding
 * works once and then throws.
 */
package com.alvadex.foodpost.main.diancan.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.alvadex.foodpost.R;

public class AddEditAddressActivity$$ViewBinder<T extends AddEditAddressActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails if the id is absent from the layout; the string names the field in
    // that error.
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.et_phone_number, "field 'etPhoneNumber'");
    target.etPhoneNumber = finder.castView(view, R.id.et_phone_number, "field 'etPhoneNumber'");
    view = finder.findRequiredView(source, R.id.et_location_area, "field 'etLocationArea' and method 'onClick'");
    target.etLocationArea = finder.castView(view, R.id.et_location_area, "field 'etLocationArea'");
    // Kept on the unbinder so the listener can be removed during unbind without going through the
    // target.
    unbinder.etLocationAreaView = view;
    // A debouncing listener ignores further clicks that arrive in quick succession, so a double
    // tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_detail_address, "field 'etDetailAddress'");
    target.etDetailAddress = finder.castView(view, R.id.et_detail_address, "field 'etDetailAddress'");
    view = finder.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onClick'");
    target.btnSave = finder.castView(view, R.id.btn_save, "field 'btnSave'");
    unbinder.btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Protected factory so a subclass can supply its own InnerUnbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends AddEditAddressActivity> implements Unbinder {
    private T target;

    View etLocationAreaView;

    View btnSaveView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the bound flag: it is nulled after the first unbind, so a second call
      // throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.etName = null;
      target.etPhoneNumber = null;
      // Listeners are cleared because they capture the target; dropping only the fields would
      // leave the views pointing at it.
      etLocationAreaView.setOnClickListener(null);
      target.etLocationArea = null;
      target.etDetailAddress = null;
      btnSaveView.setOnClickListener(null);
      target.btnSave = null;
    }
  }
}
