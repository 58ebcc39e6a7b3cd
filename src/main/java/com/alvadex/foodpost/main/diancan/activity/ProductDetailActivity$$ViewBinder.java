/*
 * Looks up each annotated view of a ProductDetailActivity in the given source, casts it to its
 * field's type and assigns it. It also wires the add, subtract and settlement buttons to the
 * activity's single onClick. bind returns an InnerUnbinder that remembers those three button
 * views. Calling its unbind once nulls every bound field and detaches the click listeners, and a
 * second call throws. bind must run before the activity touches any of these fields.
 */
package com.alvadex.foodpost.main.diancan.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.alvadex.foodpost.R;
import com.alvadex.foodpost.frame.widget.BabushkaText;
import com.alvadex.foodpost.frame.widget.BannerView;

public class ProductDetailActivity$$ViewBinder<T extends com.alvadex.foodpost.main.diancan.activity.ProductDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is made first so each button view can be recorded on it as that button is
    // wired. createUnbinder is a protected hook that a subclass may override to return its own
    // InnerUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // A view that cannot be found makes findRequiredView fail at once. The quoted text names the
    // field, and for the buttons also the click method, in that failure's message.
    view = finder.findRequiredView(source, R.id.bv_advertise, "field 'bvAdvertise'");
    target.bvAdvertise = finder.castView(view, R.id.bv_advertise, "field 'bvAdvertise'");
    view = finder.findRequiredView(source, R.id.tv_weight, "field 'tvWeight'");
    target.tvWeight = finder.castView(view, R.id.tv_weight, "field 'tvWeight'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_calorie, "field 'tvCalorie'");
    target.tvCalorie = finder.castView(view, R.id.tv_calorie, "field 'tvCalorie'");
    view = finder.findRequiredView(source, R.id.wv_info, "field 'wvInfo'");
    target.wvInfo = finder.castView(view, R.id.wv_info, "field 'wvInfo'");
    view = finder.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'onClick'");
    target.btnAdd = finder.castView(view, R.id.btn_add, "field 'btnAdd'");
    // Kept on the unbinder because unbind later nulls target.btnAdd and still needs this view to
    // remove its listener.
    unbinder.btnAddView = view;
    // All three buttons route to the same target.onClick, which tells them apart by view id. The
    // debouncing listener filters rapid repeated clicks before that call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_count, "field 'tvCount'");
    target.tvCount = finder.castView(view, R.id.tv_count, "field 'tvCount'");
    view = finder.findRequiredView(source, R.id.btn_sub, "field 'btnSub' and method 'onClick'");
    target.btnSub = finder.castView(view, R.id.btn_sub, "field 'btnSub'");
    unbinder.btnSubView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_amount_price, "field 'tvAmountPrice'");
    target.tvAmountPrice = finder.castView(view, R.id.tv_amount_price, "field 'tvAmountPrice'");
    view = finder.findRequiredView(source, R.id.btn_settlement, "field 'btnSettlement' and method 'onClick'");
    target.btnSettlement = finder.castView(view, R.id.btn_settlement, "field 'btnSettlement'");
    unbinder.btnSettlementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.container_add_shopcar, "field 'containerAddShopcar'");
    target.containerAddShopcar = finder.castView(view, R.id.container_add_shopcar, "field 'containerAddShopcar'");
    view = finder.findRequiredView(source, R.id.tv_product_name, "field 'tvProductName'");
    target.tvProductName = finder.castView(view, R.id.tv_product_name, "field 'tvProductName'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.rv_child_product, "field 'rvChildProduct'");
    target.rvChildProduct = finder.castView(view, R.id.rv_child_product, "field 'rvChildProduct'");
    view = finder.findRequiredView(source, R.id.container_combo, "field 'containerCombo'");
    target.containerCombo = finder.castView(view, R.id.container_combo, "field 'containerCombo'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target until unbind, plus the three button views whose listeners it must detach. The
   * target is set to null after unbinding, which is how a repeat call is detected.
   */
  protected static class InnerUnbinder<T extends com.alvadex.foodpost.main.diancan.activity.ProductDetailActivity> implements Unbinder {
    View btnAddView;

    View btnSubView;

    View btnSettlementView;

    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding twice is treated as a state error rather than silently ignored.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Protected so a subclass unbinder can clear further bindings. Each button's listener is
     * removed through the stored view before its field is nulled, and nulling the fields drops the
     * activity's references to its views.
     */
    protected void unbind(T target) {
      target.bvAdvertise = null;
      target.tvWeight = null;
      target.tvTime = null;
      target.tvCalorie = null;
      target.wvInfo = null;
      btnAddView.setOnClickListener(null);
      target.btnAdd = null;
      target.tvCount = null;
      btnSubView.setOnClickListener(null);
      target.btnSub = null;
      target.tvAmountPrice = null;
      btnSettlementView.setOnClickListener(null);
      target.btnSettlement = null;
      target.containerAddShopcar = null;
      target.tvProductName = null;
      target.tvPrice = null;
      target.rvChildProduct = null;
      target.containerCombo = null;
    }
  }
}
