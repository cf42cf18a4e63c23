/*
 * Keeps every link inside the floating window's WebView. Returning true stops the URL from going
 * to another app, and unlike the dial and notice pages, no address is recorded.
 */
package com.cn.evnotix.wdxcall;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 链接在悬浮窗内打开
 */
class FloatWinWebViewClient extends WebViewClient {
	final FloatWinService service;

	FloatWinWebViewClient(FloatWinService service) {
		this.service = service;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
