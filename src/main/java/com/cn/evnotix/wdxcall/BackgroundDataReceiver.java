/*
 * Reacts to a change in the background data setting. If background data is allowed, it re-runs the
 * service's start handling; otherwise it marks the connection as disabled and refreshes the
 * status.
 */
package com.cn.evnotix.wdxcall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * 后台数据设置变化：允许时重新启动连接，禁止时标记状态
 */
class BackgroundDataReceiver extends BroadcastReceiver {
	final WDXCService service;

	BackgroundDataReceiver(WDXCService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm.getBackgroundDataSetting()) {
			// The broadcast intent itself is passed to handleStart, with start id 0.
			service.handleStart(intent, 0);
		} else {
			service.connectionState = ConnectionState.NOTCONNECTED_DATADISABLED;
			service.updateStatus();
		}
	}
}
