/*
 * Checks on its own thread whether both call-log permissions are granted, stores 2 or 3 in
 * FloatWinService.permissionState, and then asks FloatWinHandler to show the matching tips.
 */
package com.cn.evnotix.wdxcall;

import android.Manifest;
import android.content.pm.PackageManager;

/**
 * 检查读取和删除通话记录的权限：有权限 permissionState=2，没有则为3
 */
class PermissionCheckThread extends Thread {
	final FloatWinService service;

	PermissionCheckThread(FloatWinService service) {
		this.service = service;
	}

	@Override
	public void run() {
		// Both permissions are required; if either one is missing, the state becomes 3.
		boolean granted = service.checkCallingOrSelfPermission(Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED
				&& service.checkCallingOrSelfPermission(Manifest.permission.WRITE_CALL_LOG) == PackageManager.PERMISSION_GRANTED;
		FloatWinService.permissionState = granted ? 2 : 3;
		// The message is sent only after the static state is written, so the handler reads the new
		// value.
		service.messageHandler.sendEmptyMessage(FloatWinHandler.PERMISSION_CHECKED);
	}
}
