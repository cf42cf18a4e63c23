/*
 * Passes the notice page's title view and progress bar to TitleChromeClient once, at construction.
 */
package com.cn.evnotix.wdxcall;

class NoticeChromeClient extends TitleChromeClient {
	NoticeChromeClient(NoticeWebviewActivity activity) {
		super(activity.titleView, activity.progressBar);
	}
}
