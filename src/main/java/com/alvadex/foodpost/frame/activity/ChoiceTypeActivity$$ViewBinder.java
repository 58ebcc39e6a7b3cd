/*
 * Wires the three buttons of ChoiceTypeActivity. bind looks up each required view by id, casts it
 * into the activity's field, and attaches a debouncing click listener that forwards to
 * onButtonClick. Each view is also kept in the returned unbinder, whose unbind detaches those
 * listeners and nulls the fields. A second unbind call throws.
 */
package com.alvadex.foodpost.frame.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.alvadex.foodpost.R;

public class ChoiceTypeActivity$$ViewBinder<T extends ChoiceTypeActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description text names the field and method in the error ButterKnife reports if this id
    // is missing from the layout.
    view = finder.findRequiredView(source, R.id.btn_take_picture, "field 'btnTakePicture' and method 'onButtonClick'");
    target.btnTakePicture = finder.castView(view, R.id.btn_take_picture, "field 'btnTakePicture'");
    // Kept so unbind can still reach the view after target.btnTakePicture has been nulled.
    unbinder.viewTakePicture = view;
    // Debouncing keeps rapid repeated taps from each reaching onButtonClick, which would call
    // finish more than once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_select_from_gallery, "field 'btnSelectFromGallery' and method 'onButtonClick'");
    target.btnSelectFromGallery = finder.castView(view, R.id.btn_select_from_gallery, "field 'btnSelectFromGallery'");
    unbinder.viewSelectFromGallery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onButtonClick'");
    target.btnCancel = finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
    unbinder.viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Overridable hook that lets a subclass supply its own unbinder type.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Simple unbinding to simply nullify views. To be safe, you should probably override unbind(T)
   * and null out fields for real.
   */
  protected static class InnerUnbinder<T extends ChoiceTypeActivity> implements Unbinder {
    private T target;

    View viewTakePicture;

    View viewSelectFromGallery;

    View viewCancel;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target doubles as the already-unbound flag, because it is cleared after the first
      // unbind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      viewTakePicture.setOnClickListener(null);
      target.btnTakePicture = null;

      viewSelectFromGallery.setOnClickListener(null);
      target.btnSelectFromGallery = null;

      viewCancel.setOnClickListener(null);
      target.btnCancel = null;
    }
  }
}
