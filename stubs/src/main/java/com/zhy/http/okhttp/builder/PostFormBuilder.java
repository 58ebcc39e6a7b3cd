// Stand-in for okhttputils (com.zhy.http.okhttp.builder.PostFormBuilder): a form POST, multipart when files are added.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {
	private final List<MultipartBody.Part> files = new ArrayList<>();

	public PostFormBuilder addFile(String name, String filename, File file) {
		String type = URLConnection.guessContentTypeFromName(filename);
		files.add(MultipartBody.Part.createFormData(name, filename, RequestBody.create(
				MediaType.get(type != null ? type : "application/octet-stream"), file)));
		return this;
	}

	@Override
	public RequestCall build() {
		RequestBody body;
		if (files.isEmpty()) {
			FormBody.Builder b = new FormBody.Builder();
			for (Map.Entry<String, String> e : params.entrySet()) b.add(e.getKey(), e.getValue());
			body = b.build();
		} else {
			MultipartBody.Builder b = new MultipartBody.Builder().setType(MultipartBody.FORM);
			for (Map.Entry<String, String> e : params.entrySet()) b.addFormDataPart(e.getKey(), e.getValue());
			for (MultipartBody.Part f : files) b.addPart(f);
			body = b.build();
		}
		return new RequestCall(new Request.Builder().url(url).post(body).build());
	}
}
