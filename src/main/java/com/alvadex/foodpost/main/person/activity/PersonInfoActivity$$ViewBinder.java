/*
 * Connects PersonInfoActivity's fields to its layout. The portrait container, gender and birthday
 * views get debouncing click listeners that forward to onClick. The nick and phone fields get
 * TextWatchers that forward only onTextChanged, to onNickChanged and onPhoneNumberChanged.
 * InnerUnbinder keeps every listened view and both watcher instances, because a watcher can only
 * be removed with the same object that was added. unbind detaches them all, nulls the fields and
 * may run only once.
 */
package com.alvadex.foodpost.main.person.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.alvadex.foodpost.R;

public class PersonInfoActivity$$ViewBinder<T extends com.alvadex.foodpost.main.person.activity.PersonInfoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.container_portrait, "field 'containerPortrait' and method 'onClick'");
    // containerPortrait is declared as a plain View, so no cast is needed here.
    target.containerPortrait = view;
    unbinder.portraitContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_nick, "field 'etNick' and method 'onNickChanged'");
    target.etNick = finder.castView(view, R.id.et_nick, "field 'etNick'");
    unbinder.nickView = view;
    // The watcher is stored on the unbinder first, so unbind can later pass this exact instance to
    // removeTextChangedListener.
    unbinder.nickViewTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Runs on every text change, including setText from code, so the activity sees the initial
        // fill as well as typing.
        target.onNickChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(unbinder.nickViewTextWatcher);
    view = finder.findRequiredView(source, R.id.et_gender, "field 'etGender' and method 'onClick'");
    // etGender is a TextView used as a clickable field, so it gets a click listener rather than a
    // watcher.
    target.etGender = finder.castView(view, R.id.et_gender, "field 'etGender'");
    unbinder.genderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_birthday, "field 'etBirthday' and method 'onClick'");
    target.etBirthday = finder.castView(view, R.id.et_birthday, "field 'etBirthday'");
    unbinder.birthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_phone_number, "field 'etPhoneNumber' and method 'onPhoneNumberChanged'");
    target.etPhoneNumber = finder.castView(view, R.id.et_phone_number, "field 'etPhoneNumber'");
    unbinder.phoneNumberView = view;
    unbinder.phoneNumberViewTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onPhoneNumberChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(unbinder.phoneNumberViewTextWatcher);
    // The portrait image only displays, so it gets no listener and the unbinder keeps no view for
    // it.
    view = finder.findRequiredView(source, R.id.iv_portrait, "field 'ivPortrait'");
    target.ivPortrait = finder.castView(view, R.id.iv_portrait, "field 'ivPortrait'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.alvadex.foodpost.main.person.activity.PersonInfoActivity> implements Unbinder {
    private T target;

    View portraitContainerView;

    View nickView;

    TextWatcher nickViewTextWatcher;

    View genderView;

    View birthdayView;

    View phoneNumberView;

    TextWatcher phoneNumberViewTextWatcher;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Clearing target afterwards makes a repeated unbind throw rather than act on nulled fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Click listeners are cleared and watchers removed through the views kept on the unbinder,
     * each before its field is nulled.
     */
    protected void unbind(T target) {
      portraitContainerView.setOnClickListener(null);
      target.containerPortrait = null;
      ((TextView) nickView).removeTextChangedListener(nickViewTextWatcher);
      target.etNick = null;
      genderView.setOnClickListener(null);
      target.etGender = null;
      birthdayView.setOnClickListener(null);
      target.etBirthday = null;
      ((TextView) phoneNumberView).removeTextChangedListener(phoneNumberViewTextWatcher);
      target.etPhoneNumber = null;
      target.ivPortrait = null;
    }
  }
}
