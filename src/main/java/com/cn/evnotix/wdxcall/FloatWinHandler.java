/*
 * Applies floating-window updates on the thread whose looper it was created on. STOP_SERVICE stops
 * FloatWinService. Any other message shows tips according to the static permissionState: 2 prompts
 * the user to press start work, and 3 reports missing call-log permissions and hides the work
 * button. Any other state changes nothing.
 */
package com.cn.evnotix.wdxcall;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 悬浮窗的消息：权限检查完成后显示提示，或关闭悬浮窗服务
 */
class FloatWinHandler extends Handler {
	static final int PERMISSION_CHECKED = 1;
	static final int STOP_SERVICE = 2;

	final FloatWinService service;

	FloatWinHandler(FloatWinService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == STOP_SERVICE) {
			service.stopSelf();
		} else if (FloatWinService.permissionState == 2) {
			service.tipsLayout.setVisibility(View.VISIBLE);
			service.tipsText.setText("点击开始工作按钮后，才能拨号");
			service.workButton.setVisibility(View.VISIBLE);
		} else if (FloatWinService.permissionState == 3) {
			service.tipsLayout.setVisibility(View.VISIBLE);
			service.tipsText.setText("没有读取和删除联系记录权限，请退出程序，设置权限");
			service.workButton.setVisibility(View.GONE);
		}
	}
}
