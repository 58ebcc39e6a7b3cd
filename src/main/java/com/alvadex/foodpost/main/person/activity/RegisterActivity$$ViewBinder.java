/*
 * Binds the register screen's views from their layout ids into the activity's fields, and sends
 * clicks on the send-code, protocol and register buttons to its single onClick. bind looks up each
 * view in order and casts it to the field's type. It returns an InnerUnbinder that keeps the three
 * clickable views. Calling unbind on that unbinder detaches their click listeners and nulls every
 * bound field, and it works only once.
 */
package com.alvadex.foodpost.main.person.activity;

import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.alvadex.foodpost.R;

// Generated code from Butter Knife. Do not modify!
public class RegisterActivity$$ViewBinder<T extends com.alvadex.foodpost.main.person.activity.RegisterActivity> implements ViewBinder<T> {
  /**
   * Each findRequiredView call fails at bind time if the source has no view with that id, so every
   * id here must exist in the layout. The description string names the field or method in that
   * failure message.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.et_username, "field 'etUsername'");
    target.etUsername = finder.castView(view, R.id.et_username, "field 'etUsername'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'etPassword'");
    target.etPassword = finder.castView(view, R.id.et_password, "field 'etPassword'");
    view = finder.findRequiredView(source, R.id.btn_send_code, "field 'btnSendCode' and method 'onClick'");
    target.btnSendCode = finder.castView(view, R.id.btn_send_code, "field 'btnSendCode'");
    // The clickable view is also kept on the unbinder, so unbind can remove its listener without
    // going through the target's field.
    unbinder.btnSendCodeView = view;
    // DebouncingOnClickListener drops rapid repeat clicks and forwards the clicked view to
    // onClick, which tells the buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_code, "field 'etCode'");
    target.etCode = finder.castView(view, R.id.et_code, "field 'etCode'");
    view = finder.findRequiredView(source, R.id.cb_user_protocol, "field 'cbUserProtocol'");
    target.cbUserProtocol = finder.castView(view, R.id.cb_user_protocol, "field 'cbUserProtocol'");
    view = finder.findRequiredView(source, R.id.btn_user_protocol, "field 'btnUserProtocol' and method 'onClick'");
    target.btnUserProtocol = finder.castView(view, R.id.btn_user_protocol, "field 'btnUserProtocol'");
    unbinder.btnUserProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_register, "field 'btnRegister' and method 'onClick'");
    target.btnRegister = finder.castView(view, R.id.btn_register, "field 'btnRegister'");
    unbinder.btnRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.container_title, "field 'containerTitle'");
    target.containerTitle = finder.castView(view, R.id.container_title, "field 'containerTitle'");
    view = finder.findRequiredView(source, R.id.tv_nest_title, "field 'tvNestTitle'");
    target.tvNestTitle = finder.castView(view, R.id.tv_nest_title, "field 'tvNestTitle'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target until unbind. The target reference is nulled after the first unbind, which is
   * how a second call is detected.
   */
  protected static class InnerUnbinder<T extends com.alvadex.foodpost.main.person.activity.RegisterActivity> implements Unbinder {
    private T target;

    View btnSendCodeView;

    View btnUserProtocolView;

    View btnRegisterView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.etUsername = null;
      target.etPassword = null;
      // Each listener is removed before its button field is nulled, so the button stops calling
      // back into an activity whose fields are gone.
      btnSendCodeView.setOnClickListener(null);
      target.btnSendCode = null;
      target.etCode = null;
      target.cbUserProtocol = null;
      btnUserProtocolView.setOnClickListener(null);
      target.btnUserProtocol = null;
      btnRegisterView.setOnClickListener(null);
      target.btnRegister = null;
      target.containerTitle = null;
      target.tvNestTitle = null;
    }
  }
}
