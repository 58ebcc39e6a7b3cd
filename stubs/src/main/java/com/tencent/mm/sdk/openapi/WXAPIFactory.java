// Stand-in for the legacy WeChat SDK (com.tencent.mm.sdk.openapi.WXAPIFactory): billing; WeChat is never installed,
// so no request is ever sent and nothing gets paid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class WXAPIFactory {
	/** The app ids registered with the stand-in WeChat, as WeChat would remember them. */
	public static final Set<String> REGISTERED = new CopyOnWriteArraySet<>();

	public static IWXAPI createWXAPI(Context context, final String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				REGISTERED.add(id);
				return true;
			}

			@Override
			public boolean isWXAppInstalled() {
				return false;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				return false;
			}
		};
	}
}
