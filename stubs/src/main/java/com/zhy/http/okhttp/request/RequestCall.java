// Stand-in for okhttputils (com.zhy.http.okhttp.request.RequestCall): runs a built request on OkHttp; the callback's
// parseNetworkResponse runs on the OkHttp thread, onResponse/onError on the main thread.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
	private final Request request;
	private Call call;

	public RequestCall(Request request) {
		this.request = request;
	}

	public Response execute() throws IOException {
		call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
		return call.execute();
	}

	/** A cancelled call delivers nothing. */
	public <T> void execute(final Callback<T> callback) {
		final Handler main = new Handler(Looper.getMainLooper());
		call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
		call.enqueue(new okhttp3.Callback() {
			@Override
			public void onFailure(Call c, IOException e) {
				deliver(c, () -> callback.onError(c, e));
			}

			@Override
			public void onResponse(Call c, Response response) {
				try {
					if (!response.isSuccessful())
						throw new IOException("request failed, response code: " + response.code());
					T result = callback.parseNetworkResponse(response);
					deliver(c, () -> callback.onResponse(result));
				} catch (Exception e) {
					deliver(c, () -> callback.onError(c, e));
				} finally {
					response.close();
				}
			}

			private void deliver(Call c, Runnable r) {
				main.post(() -> {
					// Unlike okhttputils, which passes a cancelled call to onError, this drops any
					// delivery whose call is cancelled by the time it runs, including a result
					// already posted to the main thread.
					if (!c.isCanceled()) r.run();
				});
			}
		});
	}

	public void cancel() {
		if (call != null) call.cancel();
	}
}
