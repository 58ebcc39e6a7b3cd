// Stand-in for okhttputils (com.zhy.http.okhttp.callback.Callback): the old callback form without an id.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {
	/** Called on the main thread while a body is read (FileCallBack). */
	public void inProgress(float progress, long total) {
	}

	/** Runs on the OkHttp thread; a throw goes to onError. */
	public abstract T parseNetworkResponse(Response response) throws Exception;

	public abstract void onError(Call call, Exception e);

	public abstract void onResponse(T response);
}
