/*
 * Binds the register-or-login screen's skip, register and login buttons and its two layout views
 * into the activity's fields, and sends all three button clicks to its one onClick. bind returns
 * an InnerUnbinder holding the three clickable views. Its unbind removes their listeners and nulls
 * each bound field, and it throws if run a second time.
 */
package com.alvadex.foodpost.main.person.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.alvadex.foodpost.R;

// Generated code from Butter Knife. Do not modify!
public class RegisterOrLoginActivity$$ViewBinder<T extends com.alvadex.foodpost.main.person.activity.RegisterOrLoginActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails during bind if the layout has no view with this id. The string only
    // names the field and method in that failure message.
    view = finder.findRequiredView(source, R.id.btn_skip, "field 'btnSkip' and method 'onClick'");
    target.btnSkip = finder.castView(view, R.id.btn_skip, "field 'btnSkip'");
    unbinder.btnSkipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.holder_center, "field 'holderCenter'");
    // holderCenter is declared as a plain View, so it is assigned without castView.
    target.holderCenter = view;
    view = finder.findRequiredView(source, R.id.btn_register, "field 'btnRegister' and method 'onClick'");
    target.btnRegister = finder.castView(view, R.id.btn_register, "field 'btnRegister'");
    unbinder.btnRegisterView = view;
    // Each button gets its own debouncing listener, and all of them forward the clicked view to
    // the same onClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
    unbinder.btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.content_container, "field 'contentContainer'");
    target.contentContainer = finder.castView(view, R.id.content_container, "field 'contentContainer'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.alvadex.foodpost.main.person.activity.RegisterOrLoginActivity> implements Unbinder {
    private T target;

    View btnSkipView;

    View btnRegisterView;

    View btnLoginView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * target is set to null after the first unbind, so a second call finds it null and throws
     * instead of clearing the fields twice.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      btnSkipView.setOnClickListener(null);
      target.btnSkip = null;
      target.holderCenter = null;
      btnRegisterView.setOnClickListener(null);
      target.btnRegister = null;
      btnLoginView.setOnClickListener(null);
      target.btnLogin = null;
      target.contentContainer = null;
    }
  }
}
