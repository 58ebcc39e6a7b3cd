// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask): billing; every payment ends unpaid (6001, cancelled).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean showLoading) {
		return "resultStatus={6001};memo={用户取消支付};result={}";
	}
}
