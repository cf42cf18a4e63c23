/*
 * On what 1, marks the service connected and subscribes to service.topic. Any other value marks it
 * not connected for an unknown reason. The status is updated before the subscribe call.
 */
package com.cn.evnotix.wdxcall;

import android.os.Handler;
import android.os.Message;

/**
 * MqttConnectThread的连接结果：更新状态，连接成功则订阅主题
 */
class MqttConnectHandler extends Handler {
	final WDXCService service;

	MqttConnectHandler(WDXCService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			service.connectionState = ConnectionState.CONNECTED;
			service.updateStatus();
			service.subscribe(service.topic);
		} else {
			service.connectionState = ConnectionState.NOTCONNECTED_UNKNOWNREASON;
			service.updateStatus();
		}
	}
}
