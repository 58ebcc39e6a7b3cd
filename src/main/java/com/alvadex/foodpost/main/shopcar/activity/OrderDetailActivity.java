/*
 * Loads one order by its number from the server, renders it through OrderDetailRenderUtil, and
 * picks the bottom buttons from the order status. Pay opens OrderPayActivity for a result, while
 * cancel and confirm each go through a confirm dialog first. A successful payment, a cancel or a
 * confirm each end in loadOrderDetail, so the screen shows the order as the server now has it.
 * mOrderInfo stays null until a load has succeeded.
 */
package com.alvadex.foodpost.main.shopcar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alvadex.foodpost.R;
import com.alvadex.foodpost.frame.application.ESApplication;
import com.alvadex.foodpost.frame.base.activity.BaseBackableActivity;
import com.alvadex.foodpost.frame.net.CommonCallback;
import com.alvadex.foodpost.frame.pojo.ResultInfo;
import com.alvadex.foodpost.frame.utils.CommonUtil;
import com.alvadex.foodpost.main.other.pojo.AddressInfo;
import com.alvadex.foodpost.main.other.pojo.CouponInfo;
import com.alvadex.foodpost.main.other.pojo.OrderInfo;
import com.alvadex.foodpost.main.shopcar.ShopCarService;
import com.alvadex.foodpost.main.shopcar.utils.OrderDetailRenderUtil;
import com.google.gson.JsonElement;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.Date;

/**订单详情*/
public class OrderDetailActivity extends BaseBackableActivity implements View.OnClickListener {

	private static final String EXTRA_ORDER_NUM = "extraOrderNum";
	private static final int REQUEST_PAY = 1001;

	private String orderNum;
	private OrderInfo mOrderInfo;
	private OrderDetailRenderUtil mOrderRenderUtil;
	private EditText etRemark;

	/**
	 * The order number is the only extra; onCreate reads it back into orderNum.
	 */
	public static Intent createIntent(String order_num) {
		Intent intent = new Intent(ESApplication.getInstance(), OrderDetailActivity.class);
		intent.putExtra(EXTRA_ORDER_NUM, order_num);
		return intent;
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_order_detail;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.order_detail);
		orderNum = getIntent().getStringExtra(EXTRA_ORDER_NUM);

		mOrderRenderUtil = new OrderDetailRenderUtil(this);
		mOrderRenderUtil.showLoadingIndicator(false);
		// The buttons start hidden, so none can be tapped before showOrder has set mOrderInfo,
		// which pay depends on.
		mOrderRenderUtil.setBottomStyle(OrderDetailRenderUtil.STYLE_HIND);
		mOrderRenderUtil.btnPayNow.setOnClickListener(this);
		mOrderRenderUtil.btnCancelOrder.setOnClickListener(this);
		mOrderRenderUtil.btnSubmitOrder.setOnClickListener(this);
		// The remark is shown, not edited.
		etRemark = findViewById(R.id.et_remark);
		etRemark.setFocusable(false);

		loadOrderDetail();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a payment that returns RESULT_OK reloads; backing out of the pay screen leaves the
		// order as shown.
		if (requestCode == REQUEST_PAY && resultCode == RESULT_OK) {
			loadOrderDetail();
		}
	}

	private void loadOrderDetail() {
		getPDM().showProgress(this);
		new ShopCarService().orderDetail(orderNum).execute(new CommonCallback(this) {
			@Override
			public void onSuccess(ResultInfo response) {
				JsonElement je = response.getDataObj();
				// A reply without an object in its data leaves the screen unchanged, with the
				// buttons still hidden if this was the first load.
				if (je != null && je.isJsonObject()) {
					showOrder(CommonUtil.getGson().fromJson(je, OrderInfo.class));
				}
			}
		});
	}

	private void showOrder(OrderInfo order) {
		mOrderInfo = order;
		mOrderRenderUtil.setProduct(this, order.products);

		// The render util takes an AddressInfo, so one is built from the order's flat contact and
		// delivery fields.
		AddressInfo address = new AddressInfo();
		address.contactName = order.contantName;
		address.phoneNumber = order.contantPhone;
		address.address = order.deliveryAddr;
		mOrderRenderUtil.setAddress(address);

		// A deliveryTime of 0 or less is passed as null; otherwise getDeliveryTimeFromPHP supplies
		// the value for the Date.
		mOrderRenderUtil.setDeliverTime(order.deliveryTime > 0 ? new Date(order.getDeliveryTimeFromPHP()) : null);

		CouponInfo coupon = null;
		// An order without a coupon name passes null; otherwise a CouponInfo is built from the
		// order's coupon name and amount.
		if (order.couponName != null) {
			coupon = new CouponInfo();
			coupon.couponName = order.couponName;
			coupon.bottomMoney = order.couponMoney;
		}
		mOrderRenderUtil.setCoupon(coupon);
		mOrderRenderUtil.setDeliveryPrice(null);
		etRemark.setText(order.remark);

		// 1 unpaid: cancel or pay; 2 awaiting receipt: confirm; finished and cancelled: no actions.
		if (order.orderStatus == 1) {
			mOrderRenderUtil.setBottomStyle(OrderDetailRenderUtil.STYLE_CANCEL_OR_PAY);
		} else if (order.orderStatus == 2) {
			mOrderRenderUtil.setBottomStyle(OrderDetailRenderUtil.STYLE_CONFIRMK_ORDER);
		} else {
			// Every status other than 1 or 2, including unknown values, hides the buttons.
			mOrderRenderUtil.setBottomStyle(OrderDetailRenderUtil.STYLE_HIND);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == mOrderRenderUtil.btnPayNow) {
			// mOrderInfo is set here, because the pay button only shows after showOrder has run.
			startActivityForResult(OrderPayActivity.createIntent(mOrderInfo), REQUEST_PAY);
		} else if (v == mOrderRenderUtil.btnCancelOrder) {
			// The request is built now but sent only if the user confirms in the dialog.
			confirmThenRun(R.string.confirm_cancel_order, new ShopCarService().cancelOrder(orderNum));
		} else if (v == mOrderRenderUtil.btnSubmitOrder) {
			// Only shown in STYLE_CONFIRMK_ORDER.
			confirmThenRun(R.string.confirm_confirm_order, new ShopCarService().confirmOrder(orderNum));
		}
	}

	/**
	 * Sends the request once the user confirms, then shows the order in its new state.
	 */
	private void confirmThenRun(int msg, final RequestCall call) {
		// The shared dialog from getPDM is set up as a question with confirm and cancel buttons
		// and no progress; the confirm listener then switches it back to progress while the
		// request runs.
		getPDM()
				.setMsg(msg)
				.setProgressShow(false)
				.setConfirmButtonShow(true)
				.setCancelButtonShow(true)
				.setConfirmListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getPDM().showProgress(OrderDetailActivity.this);
						call.execute(new CommonCallback(OrderDetailActivity.this) {
							@Override
							public void onSuccess(ResultInfo response) {
								// Shows the server's info message, then reloads so the buttons
								// match the new status.
								CommonUtil.showToast(response.info);
								loadOrderDetail();
							}
						});
					}
				})
				.show(this);
	}
}
