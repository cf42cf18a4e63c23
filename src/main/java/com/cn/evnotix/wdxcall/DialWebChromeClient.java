/*
 * Passes the dial page's title view and progress bar to TitleChromeClient, reading them once here,
 * so they must exist first.
 */
package com.cn.evnotix.wdxcall;

class DialWebChromeClient extends TitleChromeClient {
	DialWebChromeClient(DialWebviewActivity activity) {
		super(activity.titleView, activity.progressBar);
	}
}
