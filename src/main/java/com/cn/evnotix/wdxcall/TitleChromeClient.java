/*
 * Connects WebView callbacks to two views: each page title received goes into the title TextView,
 * and each progress value goes into the progress bar.
 */
package com.cn.evnotix.wdxcall;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 网页标题显示在标题栏，加载进度显示在进度条，加载完成后隐藏进度条
 */
class TitleChromeClient extends WebChromeClient {
	private final TextView titleView;
	private final ProgressBar progressBar;

	TitleChromeClient(TextView titleView, ProgressBar progressBar) {
		this.titleView = titleView;
		this.progressBar = progressBar;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		titleView.setText(title);
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		progressBar.setProgress(newProgress);
		// Any value below 100 keeps the bar visible and 100 hides it, so a page that reports 40
		// and then 100 shows the bar only until it has loaded.
		progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
	}
}
