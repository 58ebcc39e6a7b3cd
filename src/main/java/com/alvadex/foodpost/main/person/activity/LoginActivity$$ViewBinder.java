/*
 * Connects LoginActivity's fields to its layout. Each view is looked up by id as a required view
 * and cast onto the matching field. The login, forgot-password and register buttons also get
 * debouncing click listeners, and all three forward to the activity's single onClick. The returned
 * InnerUnbinder keeps those three button views so unbind can detach their listeners even though
 * the fields get nulled, and it refuses a second unbind.
 */
package com.alvadex.foodpost.main.person.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.alvadex.foodpost.R;

public class LoginActivity$$ViewBinder<T extends com.alvadex.foodpost.main.person.activity.LoginActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.et_username, "field 'etUsername'");
    target.etUsername = finder.castView(view, R.id.et_username, "field 'etUsername'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'etPassword'");
    target.etPassword = finder.castView(view, R.id.et_password, "field 'etPassword'");
    // The description names both the field and the method, so a missing view reports everything
    // that depended on it.
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
    // Kept on the unbinder because target.btnLogin is nulled during unbind, while the view is
    // still needed to remove its listener.
    unbinder.loginView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap does
    // not start two logins.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_forget_password, "field 'btnForgetPassword' and method 'onClick'");
    target.btnForgetPassword = finder.castView(view, R.id.btn_forget_password, "field 'btnForgetPassword'");
    unbinder.forgetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_register, "field 'btnRegister' and method 'onClick'");
    target.btnRegister = finder.castView(view, R.id.btn_register, "field 'btnRegister'");
    unbinder.registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.container_title, "field 'containerTitle'");
    target.containerTitle = finder.castView(view, R.id.container_title, "field 'containerTitle'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target until unbind; a null target marks the bindings as already cleared.
   */
  protected static class InnerUnbinder<T extends com.alvadex.foodpost.main.person.activity.LoginActivity> implements Unbinder {
    private T target;

    View loginView;

    View forgetPasswordView;

    View registerView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws instead of silently working on a target whose fields are already
      // null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.etUsername = null;
      target.etPassword = null;
      // Listeners are removed through the views stored on the unbinder, not through target fields,
      // because those fields are nulled in this same pass.
      loginView.setOnClickListener(null);
      target.btnLogin = null;
      forgetPasswordView.setOnClickListener(null);
      target.btnForgetPassword = null;
      registerView.setOnClickListener(null);
      target.btnRegister = null;
      target.containerTitle = null;
    }
  }
}
