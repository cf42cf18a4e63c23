/*
 * Hangs up the current call through CallHelper.endCall when the dial page's hang-up control is
 * clicked. The page itself stays open.
 */
package com.cn.evnotix.wdxcall;

import android.view.View;

import com.cn.evnotix.callhelper.CallHelper;

class DialHangUpClickListener implements View.OnClickListener {
	final DialWebviewActivity activity;

	DialHangUpClickListener(DialWebviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		CallHelper.endCall(activity);
	}
}
