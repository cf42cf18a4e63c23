/*
 * Keeps link navigation inside the notice page's WebView and stores each requested address in the
 * activity's lastUrl before loading it.
 */
package com.cn.evnotix.wdxcall;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 链接在本页面内打开，并记下最后打开的地址
 */
class NoticeWebViewClient extends WebViewClient {
	final NoticeWebviewActivity activity;

	NoticeWebViewClient(NoticeWebviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		activity.lastUrl = url;
		view.loadUrl(url);
		// Returning true marks the URL as handled, so no external app opens it.
		return true;
	}
}
