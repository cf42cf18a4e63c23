/*
 * Ends the current call without stopping FloatWinService or changing its views, so the floating
 * window stays.
 */
package com.cn.evnotix.wdxcall;

import android.view.View;

import com.cn.evnotix.callhelper.CallHelper;

/**
 * 挂机，悬浮窗保留
 */
class StandbyClickListener implements View.OnClickListener {
	final FloatWinService service;

	StandbyClickListener(FloatWinService service) {
		this.service = service;
	}

	@Override
	public void onClick(View v) {
		CallHelper.endCall(service);
	}
}
