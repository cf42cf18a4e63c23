/*
 * Ends the current call and then stops FloatWinService, so the floating window goes away.
 * StandbyClickListener, by contrast, hangs up but keeps the window.
 */
package com.cn.evnotix.wdxcall;

import android.view.View;

import com.cn.evnotix.callhelper.CallHelper;

/**
 * 挂机并关闭悬浮窗
 */
class HangUpClickListener implements View.OnClickListener {
	final FloatWinService service;

	HangUpClickListener(FloatWinService service) {
		this.service = service;
	}

	@Override
	public void onClick(View v) {
		CallHelper.endCall(service);
		service.stopSelf();
	}
}
