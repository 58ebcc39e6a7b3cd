/*
 * Connects ChangePasswordActivity's three input fields and its confirm button to views found in a
 * source. It routes button clicks to the activity's onClick, and the returned Unbinder later
 * clears every binding.
 */
package com.alvadex.foodpost.main.person.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.alvadex.foodpost.R;
import com.alvadex.foodpost.frame.widget.ClearEditText;

public class ChangePasswordActivity$$ViewBinder<T extends ChangePasswordActivity>  implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so that it can record the button view while binding.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.et_old_pwd, "field 'etOldPassword'");
    target.etOldPassword = finder.castView(view, R.id.et_old_pwd, "field 'etOldPassword'");
    view = finder.findRequiredView(source, R.id.et_new_pwd, "field 'etPassword'");
    target.etPassword = finder.castView(view, R.id.et_new_pwd, "field 'etPassword'");
    view = finder.findRequiredView(source, R.id.et_re_pwd, "field 'etRepassword'");
    target.etRepassword = finder.castView(view, R.id.et_re_pwd, "field 'etRepassword'");
    // Each findRequiredView is paired with castView on the same id. The button view is also stored
    // in the unbinder so that unbind can remove its listener.
    view = finder.findRequiredView(source, R.id.btn_change_pwd, "field 'btnChangePwd' and method 'onClick'");
    target.btnChangePwd = finder.castView(view, R.id.btn_change_pwd, "field 'btnChangePwd'");
    unbinder.changePwdView = view;
    // DebouncingOnClickListener calls doClick, which forwards every click to the activity's
    // no-argument onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ChangePasswordActivity> implements Unbinder {
    private T target;

    View changePwdView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // unbind can run only once. target is set to null below, so a second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears the three field references and detaches the click listener before dropping the button
     * reference.
     */
    protected void unbind(T target) {
      target.etOldPassword = null;
      target.etPassword = null;
      target.etRepassword = null;
      changePwdView.setOnClickListener(null);
      target.btnChangePwd = null;
    }
  }
}
