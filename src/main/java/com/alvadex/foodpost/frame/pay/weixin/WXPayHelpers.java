/*
 * Sends a payment request to the WeChat app and reports the immediate outcome through OnPayFinish,
 * falling back to a toast when no listener handles it.
 */
package com.alvadex.foodpost.frame.pay.weixin;

import android.app.Activity;

import com.alvadex.foodpost.frame.pay.OnPayFinish;
import com.alvadex.foodpost.frame.pay.SDKPayInfo;
import com.alvadex.foodpost.frame.utils.CommonUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.UUID;

/**
 * 与微信支付交互的帮助类，结果回调与 AlipayHelpers 相同（返回 true 拦截默认提示）
 */
public class WXPayHelpers {
	private static final String APP_ID = "YOUR_WX_APP_ID";

	private IWXAPI mApi;
	private OnPayFinish mOnPayFinish;

	public WXPayHelpers(Activity activity, OnPayFinish listener) {
		mOnPayFinish = listener;
		// The API object is registered with the app id once, here, before doPay sends any request.
		mApi = WXAPIFactory.createWXAPI(activity, APP_ID);
		mApi.registerApp(APP_ID);
	}

	/**
	 * 在主线程调用；微信未安装或请求发送失败时按支付失败处理，
	 * 请求已发出时结果由微信异步返回，此处按待确认处理
	 */
	public void doPay(SDKPayInfo info) {
		if (!mApi.isWXAppInstalled()) {
			onFailure();
			return;
		}
		PayReq req = new PayReq();
		req.appId = APP_ID;
		req.partnerId = info.partner;
		req.prepayId = info.transationNo;
		// A random UUID without dashes gives a 32-character hex nonce.
		req.nonceStr = UUID.randomUUID().toString().replace("-", "");
		// Seconds since the epoch, as integer text.
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		req.packageValue = "Sign=WXPay";
		if (!mApi.sendReq(req)) {
			onFailure();
		} else if (mOnPayFinish == null || !mOnPayFinish.onComfirmPayState()) {
			CommonUtil.showToast("支付结果确认中");
		}
	}

	private void onFailure() {
		if (mOnPayFinish == null || !mOnPayFinish.onPayFailure())
			CommonUtil.showToast("支付失败");
	}
}
