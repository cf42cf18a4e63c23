/*
 * Connects the service's MQTT client off the main thread, creating the client first if none
 * exists. It reports 1 for success or 0 for failure through statusHandler.
 */
package com.cn.evnotix.wdxcall;

import com.cn.evnotix.callhelper.PushLog;
import com.cn.evnotix.wdxcall.util.StackTraceUtil;

import org.eclipse.paho.client.mqttv3.MqttException;

/**
 * 在后台线程（重新）连接服务器，结果交给statusHandler：1 成功，0 失败
 */
class MqttConnectThread extends Thread {
	final WDXCService service;

	MqttConnectThread(WDXCService service) {
		super("WDXCconnect");
		this.service = service;
	}

	@Override
	public void run() {
		if (service.mqttClient == null) {
			// If connect leaves the client null, no attempt follows and 0 is reported.
			service.connect(service.serverHost, service.serverPort);
		}
		boolean connected = false;
		if (service.mqttClient != null) {
			try {
				// The heartbeat is scheduled before connecting, so even a failed attempt leaves an
				// alarm that will try again through HeartbeatReceiver.
				service.scheduleKeepAlive();
				service.mqttClient.connect(service.connectOptions);
				connected = true;
				PushLog.info("线程连接服务成功");
			} catch (MqttException ex) {
				PushLog.error("线程连接服务失败");
				PushLog.error(StackTraceUtil.getStackTrace(ex));
			}
		}
		// The result is sent on every path, so the handler always learns how the attempt ended.
		service.statusHandler.sendEmptyMessage(connected ? 1 : 0);
	}
}
