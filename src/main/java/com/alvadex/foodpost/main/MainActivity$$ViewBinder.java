/*
 * Looks up the two views MainActivity needs through a ButterKnife Finder, casts them into the
 * target's fields and returns an unbinder that later nulls the same fields. bind must run before
 * unbind. The unbinder holds the target until it is cleared and refuses a second unbind.
 */
package com.alvadex.foodpost.main;

import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.alvadex.foodpost.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted description names the field in the error reported when the view is missing from
    // the source.
    view = finder.findRequiredView(source, R.id.tab_bottom, "field 'tabBottom'");
    target.tabBottom = finder.castView(view, R.id.tab_bottom, "field 'tabBottom'");
    view = finder.findRequiredView(source, R.id.iv_title, "field 'ivTitle'");
    target.ivTitle = finder.castView(view, R.id.iv_title, "field 'ivTitle'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends MainActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Clearing target after the first call makes a repeated unbind throw instead of nulling the
      // fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tabBottom = null;
      target.ivTitle = null;
    }
  }
}
