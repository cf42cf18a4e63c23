/*
 * Shows each message's obj as a toast through the service; String.valueOf turns a null obj into
 * the text "null".
 */
package com.cn.evnotix.wdxcall;

import android.os.Handler;
import android.os.Message;

import com.cn.evnotix.callhelper.CallHelper;

/**
 * 把消息内容显示为Toast
 */
class ToastHandler extends Handler {
	final WDXCService service;

	ToastHandler(WDXCService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		CallHelper.showToast(service, String.valueOf(msg.obj));
	}
}
