/*
 * Shows a toast for any message, whatever its what, asking the user to set the recording directory
 * from the More menu.
 */
package com.cn.evnotix.wdxcall;

import android.os.Handler;
import android.os.Message;

import com.cn.evnotix.callhelper.CallHelper;

/**
 * 提醒用户设置录音文件目录
 */
class RecordDirHandler extends Handler {
	final WDXCService service;

	RecordDirHandler(WDXCService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		CallHelper.showToast(service, "请在“更多”菜单中设置录音文件目录");
	}
}
