/*
 * Runs a service start request off the main thread. It hands the intent and start id to
 * WDXCService.handleStart, then sends message 0 to the service's errorHandler when a user is
 * logged in but no record folder is saved.
 */
package com.cn.evnotix.wdxcall;

import android.content.Intent;

import com.cn.evnotix.callcenter.common.AppContext;
import com.cn.evnotix.callhelper.CallHelper;
import com.cn.evnotix.callhelper.PhoneValidator;

/**
 * 在后台线程处理服务的启动请求；已登录但没有设置录音目录时提醒用户
 */
class StartIntentRunnable implements Runnable {
	final WDXCService service;
	private final Intent intent;
	private final int startId;

	StartIntentRunnable(WDXCService service, Intent intent, int startId) {
		this.service = service;
		this.intent = intent;
		this.startId = startId;
	}

	@Override
	public void run() {
		service.handleStart(intent, startId);
		if (CallHelper.isLoggedIn(service)
				&& PhoneValidator.isEmpty(((AppContext) service.getApplicationContext()).getRecordDir())) {
			service.errorHandler.sendEmptyMessage(0);
		}
	}
}
