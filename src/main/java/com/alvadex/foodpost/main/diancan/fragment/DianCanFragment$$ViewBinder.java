/*
 * Binds the fragment's view fields to views looked up by id in the source view and routes the
 * reload button's clicks to the fragment's onClick. It returns an unbinder that later clears those
 * fields and detaches the click listener. bind finds each view, casts it to the field's type and
 * stores it on the target. The button's view is also kept on the unbinder so the listener can be
 * removed after the field is nulled. Each unbinder can unbind only once.
 */
package com.alvadex.foodpost.main.diancan.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ViewSwitcher;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.alvadex.foodpost.R;
import com.pnikosis.materialishprogress.ProgressWheel;

public class DianCanFragment$$ViewBinder<T extends DianCanFragment> implements ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so an absent id fails at bind time; the description string
   * only names the field in that failure message.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.rv_menu, "field 'rvMenu'");
    target.rvMenu = finder.castView(view, R.id.rv_menu, "field 'rvMenu'");
    view = finder.findRequiredView(source, R.id.rv_content, "field 'rvContent'");
    target.rvContent = finder.castView(view, R.id.rv_content, "field 'rvContent'");
    view = finder.findRequiredView(source, R.id.vs_content, "field 'vsContent'");
    target.vsContent = finder.castView(view, R.id.vs_content, "field 'vsContent'");
    view = finder.findRequiredView(source, R.id.pw_content, "field 'pwContent'");
    target.pwContent = finder.castView(view, R.id.pw_content, "field 'pwContent'");
    view = finder.findRequiredView(source, R.id.rl_load_fail, "field 'rlLoadFail'");
    target.rlLoadFail = finder.castView(view, R.id.rl_load_fail, "field 'rlLoadFail'");
    view = finder.findRequiredView(source, R.id.btn_reload, "field 'btnReload' and method 'onClick'");
    target.btnReload = finder.castView(view, R.id.btn_reload, "field 'btnReload'");
    unbinder.btnReloadView = view;
    // DebouncingOnClickListener ignores clicks that arrive right after one it has handled, so a
    // quick double tap reaches target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Overridable so a subclass binder can return its own unbinder type.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends DianCanFragment> implements Unbinder {
    private T target;

    View btnReloadView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Final so the null check and the clearing of target always wrap the overridable unbind(T);
     * target being null marks an unbinder already used.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.rvMenu = null;
      target.rvContent = null;
      target.vsContent = null;
      target.pwContent = null;
      target.rlLoadFail = null;
      // The listener is removed through the saved view because target.btnReload is nulled just
      // after, and the anonymous listener holds a reference to the target.
      btnReloadView.setOnClickListener(null);
      target.btnReload = null;
    }
  }
}
