/*
 * Full-screen WebView activity that loads the URL from the intent extra MCGAMEWEBURL and exposes
 * itself through the static field until it is destroyed.
 */
package com.gallano.comsdk;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MCWebView extends Activity {
	// 当前打开的网页, 关闭后为 null
	public static MCWebView mcWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mcWebView = this;
		WebView webView = new WebView(this);
		// A plain WebViewClient keeps clicked links inside this view rather than opening a
		// browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("MCGAMEWEBURL"));
		setContentView(webView);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mcWebView = null;
	}
}
