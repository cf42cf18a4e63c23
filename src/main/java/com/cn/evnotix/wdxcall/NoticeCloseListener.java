/*
 * Forwards a click on the notice page's close control to NoticeWebviewActivity.close, along with
 * the clicked view.
 */
package com.cn.evnotix.wdxcall;

import android.view.View;

class NoticeCloseListener implements View.OnClickListener {
	final NoticeWebviewActivity activity;

	NoticeCloseListener(NoticeWebviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.close(v);
	}
}
