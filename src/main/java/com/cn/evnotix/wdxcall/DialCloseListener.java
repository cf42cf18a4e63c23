/*
 * Forwards a click on the dial page's close control to DialWebviewActivity.close, along with the
 * clicked view.
 */
package com.cn.evnotix.wdxcall;

import android.view.View;

class DialCloseListener implements View.OnClickListener {
	final DialWebviewActivity activity;

	DialCloseListener(DialWebviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.close(v);
	}
}
