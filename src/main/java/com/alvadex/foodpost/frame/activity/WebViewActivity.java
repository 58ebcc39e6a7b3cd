/*
 * Shows one web page: start packs a title and URL into the Intent, onCreate reads them back to set
 * the screen title and load the page into a WebView with JavaScript on, and onDestroy releases
 * that WebView.
 */
package com.alvadex.foodpost.frame.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alvadex.foodpost.R;
import com.alvadex.foodpost.frame.base.activity.BaseBackableActivity;

/**
 * 显示网页：标题 + WebView
 */
public class WebViewActivity extends BaseBackableActivity {
	private static final String EXTRA_TITLE = "extraTitle";
	private static final String EXTRA_URL = "extraUrl";

	private WebView wvContent;

	public static void start(Context ctx, String title, String url) {
		Intent intent = new Intent(ctx, WebViewActivity.class);
		intent.putExtra(EXTRA_TITLE, title);
		intent.putExtra(EXTRA_URL, url);
		// Starting an activity from a non-Activity context, such as the Application, requires
		// FLAG_ACTIVITY_NEW_TASK; an Activity context starts it in its own task.
		if (!(ctx instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_webview;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra(EXTRA_TITLE));
		wvContent = findViewById(R.id.wv_content);
		wvContent.getSettings().setJavaScriptEnabled(true);
		// Links stay inside this screen instead of opening a browser.
		wvContent.setWebViewClient(new WebViewClient());
		String url = getIntent().getStringExtra(EXTRA_URL);
		// A missing URL extra leaves the page blank rather than calling loadUrl with null.
		if (url != null)
			wvContent.loadUrl(url);
	}

	@Override
	protected void onDestroy() {
		wvContent.destroy();
		super.onDestroy();
	}
}
