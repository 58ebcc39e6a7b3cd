/*
 * Registers the app with WeChat each time a broadcast reaches this receiver, by building an IWXAPI
 * client for the receiving context and registering an app id on it.
 */
package com.alvadex.foodpost.frame.pay.weixin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/******************************************************************
 * <p> Name： com.alvadex.foodpost.frame.pay.weixin
 *
 * <p> name： 把应用注册到微信
 * 
 *******************************************************************/
public class AppRegister extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// No app id is given at creation; the registerApp call below is the only place it is
		// supplied.
		final IWXAPI wxapi = WXAPIFactory.createWXAPI(context, null);
		wxapi.registerApp("YOUR_WX_APP_ID");
	}
}
