/*
 * Hangs up the call, hides the clicked pause button, and brings back the start-work prompt and
 * button. The floating window stays open.
 */
package com.cn.evnotix.wdxcall;

import android.view.View;

import com.cn.evnotix.callhelper.CallHelper;

/**
 * 暂停：挂机，隐藏暂停按钮，重新显示开始工作按钮
 */
class PauseClickListener implements View.OnClickListener {
	final FloatWinService service;

	PauseClickListener(FloatWinService service) {
		this.service = service;
	}

	@Override
	public void onClick(View v) {
		CallHelper.endCall(service);
		// v itself is hidden, so this listener belongs only on the pause button.
		v.setVisibility(View.GONE);
		service.tipsText.setText("点击开始工作按钮后，才能拨号");
		service.workButton.setVisibility(View.VISIBLE);
	}
}
