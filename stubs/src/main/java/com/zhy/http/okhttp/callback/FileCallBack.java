// Stand-in for okhttputils (com.zhy.http.okhttp.callback.FileCallBack): saves the body to destFileDir/destFileName,
// reporting progress on the main thread.
package com.zhy.http.okhttp.callback;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;

public abstract class FileCallBack extends Callback<File> {
	private final String destFileDir;
	private final String destFileName;

	public FileCallBack(String destFileDir, String destFileName) {
		this.destFileDir = destFileDir;
		this.destFileName = destFileName;
	}

	@Override
	public File parseNetworkResponse(Response response) throws Exception {
		final Handler main = new Handler(Looper.getMainLooper());
		final long total = response.body().contentLength();
		File dir = new File(destFileDir);
		if (!dir.exists()) dir.mkdirs();
		File file = new File(dir, destFileName);
		byte[] buf = new byte[8192];
		long sum = 0;
		try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
			for (int n; (n = in.read(buf)) != -1; ) {
				out.write(buf, 0, n);
				sum += n;
				final long done = sum;
				// Unlike okhttputils' FileCallBack, which divides by total even when the length is
				// unknown (-1), this reports progress 0 whenever total is not positive.
				main.post(() -> inProgress(total > 0 ? done / (float) total : 0f, total));
			}
		}
		return file;
	}
}
