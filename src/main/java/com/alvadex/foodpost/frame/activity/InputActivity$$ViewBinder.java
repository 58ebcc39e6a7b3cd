/*
 * Binds InputActivity's text field, OK button and quick-input FlowLayout by id, and forwards
 * debounced OK clicks to onButtonClick. Only the OK button gets a listener, so only its view is
 * stored in the unbinder. unbind nulls all three fields and removes that listener, and throws if
 * called again.
 */
package com.alvadex.foodpost.frame.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.alvadex.foodpost.R;
import com.alvadex.foodpost.frame.widget.flowlayout.FlowLayout;

public class InputActivity$$ViewBinder<T extends InputActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Bound as a field only. No click method is attached, so no view reference is kept for it.
    view = finder.findRequiredView(source, R.id.et_input, "field 'etInput'");
    target.etInput = finder.castView(view, R.id.et_input, "field 'etInput'");
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onButtonClick'");
    target.btnOk = finder.castView(view, R.id.btn_ok, "field 'btnOk'");
    unbinder.viewOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    // Filled with buttons later by initQuickInput, or hidden when no quick-input entries are
    // passed.
    view = finder.findRequiredView(source, R.id.container_quick_input, "field 'containerQuickInput'");
    target.containerQuickInput = finder.castView(view, R.id.container_quick_input, "field 'containerQuickInput'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Simple unbinding to simply nullify views. To be safe, you should probably override unbind(T)
   * and null out fields for real.
   */
  protected static class InnerUnbinder<T extends InputActivity> implements Unbinder {
    private T target;

    View viewOk;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is cleared after the first unbind, so a second call lands here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.etInput = null;

      // viewOk still holds the button after the next line nulls target.btnOk.
      viewOk.setOnClickListener(null);
      target.btnOk = null;

      target.containerQuickInput = null;
    }
  }
}
