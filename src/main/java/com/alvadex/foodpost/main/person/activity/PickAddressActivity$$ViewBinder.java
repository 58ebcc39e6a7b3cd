/*
 * Connects PickAddressActivity's views to its fields once the layout is inflated. bind looks up
 * each required id in the source, casts the view to the field's type and stores it on the target.
 * It also attaches a debounced click listener to the search button that calls the activity's
 * onClick. The returned InnerUnbinder keeps the target and the button view, so a later unbind can
 * detach that listener and null every field again.
 */
package com.alvadex.foodpost.main.person.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.amap.api.maps.MapView;
import com.alvadex.foodpost.R;
import com.pnikosis.materialishprogress.ProgressWheel;

public class PickAddressActivity$$ViewBinder<T extends com.alvadex.foodpost.main.person.activity.PickAddressActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each findRequiredView call fails, naming the field in its message, when the id is missing,
    // so the layout must contain every one of these ids.
    view = finder.findRequiredView(source, R.id.mv_map, "field 'mvMap'");
    target.mvMap = finder.castView(view, R.id.mv_map, "field 'mvMap'");
    view = finder.findRequiredView(source, R.id.btn_search, "field 'btnSearch' and method 'onClick'");
    target.btnSearch = finder.castView(view, R.id.btn_search, "field 'btnSearch'");
    // Kept on the unbinder so unbind can still reach the button and clear its listener,
    // independent of the target's btnSearch field.
    unbinder.btnSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.et_search, "field 'etSearch'");
    target.etSearch = finder.castView(view, R.id.et_search, "field 'etSearch'");
    view = finder.findRequiredView(source, R.id.lv_content, "field 'lvContent'");
    target.lvContent = finder.castView(view, R.id.lv_content, "field 'lvContent'");
    view = finder.findRequiredView(source, R.id.progress_wheel, "field 'progressWheel'");
    target.progressWheel = finder.castView(view, R.id.progress_wheel, "field 'progressWheel'");
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'emptyView'");
    // emptyView is declared as a plain View, so it is stored without a cast.
    target.emptyView = view;
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.alvadex.foodpost.main.person.activity.PickAddressActivity> implements Unbinder {
    private T target;

    View btnSearchView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because target is set to null after the first one finishes.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mvMap = null;
      btnSearchView.setOnClickListener(null);
      target.btnSearch = null;
      target.etSearch = null;
      target.lvContent = null;
      target.progressWheel = null;
      target.emptyView = null;
    }
  }
}
