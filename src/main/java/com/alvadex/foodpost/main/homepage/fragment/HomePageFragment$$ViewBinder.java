/*
 * Binds the home page header's views into a HomePageFragment and wires their clicks. bind looks up
 * each view id in source, casts it into the matching fragment field, and for eight clickable views
 * attaches a listener that forwards to target.onClick. Those eight views are also kept on an
 * InnerUnbinder, which bind returns. Calling unbind on it later clears those listeners and nulls
 * every bound field. bind must run before unbind, and unbind works only once.
 */
package com.alvadex.foodpost.main.homepage.fragment;

import android.support.v7.widget.AppCompatImageButton;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.alvadex.foodpost.R;
import com.alvadex.foodpost.frame.widget.BabushkaText;
import com.alvadex.foodpost.frame.widget.BannerView;
import com.alvadex.foodpost.frame.widget.ScaleImageView;

// Generated code from Butter Knife. Do not modify!
@SuppressWarnings("unchecked")
public class HomePageFragment$$ViewBinder<T extends HomePageFragment> implements ViewBinder<T> {
  /**
   * HomePageFragment calls ButterKnife.bind(this, headerView), so source is the inflated header
   * and every lookup searches only that layout. The fields are filled in a fixed order, but no
   * step depends on an earlier one.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so each clickable view can be recorded on it as
    // soon as it is found; subclasses can supply their own through createUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is not in source, and the quoted text names the field in
    // that error, so a layout missing any of these ids stops binding at that id.
    view = finder.findRequiredView(source, R.id.bv_advertise, "field 'bvAdvertise'");
    target.bvAdvertise = finder.castView(view, R.id.bv_advertise, "field 'bvAdvertise'");
    view = finder.findRequiredView(source, R.id.btn_recommend_new, "field 'btnRecommendNew' and method 'onClick'");
    target.btnRecommendNew = finder.castView(view, R.id.btn_recommend_new, "field 'btnRecommendNew'");
    // The view is kept here as well as on the target, so unbind can still reach it to remove the
    // listener however the target field changes.
    unbinder.recommendNewView = view;
    // All eight clickable views share target.onClick, which tells them apart by view id;
    // DebouncingOnClickListener drops repeat clicks that arrive before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_recharge, "field 'btnGift' and method 'onClick'");
    target.btnGift = finder.castView(view, R.id.btn_recharge, "field 'btnGift'");
    unbinder.rechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_coupons, "field 'btnRedPacket' and method 'onClick'");
    target.btnRedPacket = finder.castView(view, R.id.btn_coupons, "field 'btnRedPacket'");
    unbinder.couponsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_new_user, "field 'btnNewUser' and method 'onClick'");
    target.btnNewUser = finder.castView(view, R.id.btn_new_user, "field 'btnNewUser'");
    unbinder.newUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The two containers have no click handler, so they are only assigned and are not recorded on
    // the unbinder.
    view = finder.findRequiredView(source, R.id.container_label_week_dish, "field 'containerLabelWeekDish'");
    target.containerLabelWeekDish = finder.castView(view, R.id.container_label_week_dish, "field 'containerLabelWeekDish'");
    view = finder.findRequiredView(source, R.id.container_homepage_head, "field 'containerHomepageHeader'");
    target.containerHomepageHeader = finder.castView(view, R.id.container_homepage_head, "field 'containerHomepageHeader'");
    view = finder.findRequiredView(source, R.id.iv_jingcai, "field 'ivJingCai' and method 'onClick'");
    target.ivJingCai = finder.castView(view, R.id.iv_jingcai, "field 'ivJingCai'");
    unbinder.jingCaiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_shicai, "field 'ivShiCai' and method 'onClick'");
    target.ivShiCai = finder.castView(view, R.id.iv_shicai, "field 'ivShiCai'");
    unbinder.shiCaiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_huoguo, "field 'ivHuoGuo' and method 'onClick'");
    target.ivHuoGuo = finder.castView(view, R.id.iv_huoguo, "field 'ivHuoGuo'");
    unbinder.huoGuoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_jishi, "field 'ivJiShi' and method 'onClick'");
    target.ivJiShi = finder.castView(view, R.id.iv_jishi, "field 'ivJiShi'");
    unbinder.jiShiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The four labels are field-only bindings; initHeadView hides all of them right after bind
    // returns.
    view = finder.findRequiredView(source, R.id.label_jingcai, "field 'labelJingCai'");
    target.labelJingCai = finder.castView(view, R.id.label_jingcai, "field 'labelJingCai'");
    view = finder.findRequiredView(source, R.id.label_shicai, "field 'labelShiCai'");
    target.labelShiCai = finder.castView(view, R.id.label_shicai, "field 'labelShiCai'");
    view = finder.findRequiredView(source, R.id.label_huoguo, "field 'labelHuoGuo'");
    target.labelHuoGuo = finder.castView(view, R.id.label_huoguo, "field 'labelHuoGuo'");
    view = finder.findRequiredView(source, R.id.label_jishi, "field 'labelJiShi'");
    target.labelJiShi = finder.castView(view, R.id.label_jishi, "field 'labelJiShi'");
    return unbinder;
  }

  /**
   * Subclasses can override this to return an InnerUnbinder subclass that clears extra bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  /**
   * Holds the target plus the eight views that received listeners, so unbinding can detach them
   * without looking anything up again.
   */
  protected static class InnerUnbinder<T extends HomePageFragment> implements Unbinder {
    /**
     * A non-null value means the bindings are still live; unbind() sets it to null to mark them
     * cleared.
     */
    private T target;

    View recommendNewView;

    View rechargeView;

    View couponsView;

    View newUserView;

    View jingCaiView;

    View shiCaiView;

    View jiShiView;

    View huoGuoView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Final, so the single-use check cannot be skipped; a second call finds target null and throws
     * IllegalStateException.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Cleared only after unbind(target) has finished, so the overridable step always gets a
      // non-null target.
      target = null;
    }

    protected void unbind(T target) {
      target.bvAdvertise = null;

      // Removing each listener drops the anonymous listener's reference to the fragment along with
      // the field; the views come from the unbinder's own fields, not from the target.
      recommendNewView.setOnClickListener(null);
      target.btnRecommendNew = null;

      rechargeView.setOnClickListener(null);
      target.btnGift = null;

      couponsView.setOnClickListener(null);
      target.btnRedPacket = null;

      newUserView.setOnClickListener(null);
      target.btnNewUser = null;

      target.containerLabelWeekDish = null;
      target.containerHomepageHeader = null;

      jingCaiView.setOnClickListener(null);
      target.ivJingCai = null;

      shiCaiView.setOnClickListener(null);
      target.ivShiCai = null;

      huoGuoView.setOnClickListener(null);
      target.ivHuoGuo = null;

      jiShiView.setOnClickListener(null);
      target.ivJiShi = null;

      target.labelJingCai = null;
      target.labelShiCai = null;
      target.labelHuoGuo = null;
      target.labelJiShi = null;
    }
  }
}
