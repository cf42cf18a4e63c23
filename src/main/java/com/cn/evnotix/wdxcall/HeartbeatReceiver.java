/*
 * Handles each heartbeat alarm. When connected, it asks the service to publish a keep-alive
 * carrying its client id; when not, it asks the service to reconnect. Either way it then schedules
 * the next alarm.
 */
package com.cn.evnotix.wdxcall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cn.evnotix.callhelper.PushActions;

/**
 * 心跳闹钟：已连接则让服务发送心跳消息，未连接则重连，然后安排下一次心跳
 */
class HeartbeatReceiver extends BroadcastReceiver {
	/** 心跳消息的主题，与订阅的主题分开 */
	static final String KEEPALIVE_TOPIC = "weidianxiao/keepalive";

	final WDXCService service;

	HeartbeatReceiver(WDXCService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (service.isConnected()) {
			Intent ping = new Intent(service, WDXCService.class);
			ping.setAction(PushActions.keepAliveAction);
			ping.putExtra("KEEPALIVE_TOPIC", KEEPALIVE_TOPIC);
			ping.putExtra("KEEPALIVE_MESSAGE", service.getClientId());
			// The ping goes to the same service as a start request with keepAliveAction, with the
			// topic and client id as extras, so the publish happens in the service's own start
			// handling.
			service.startService(ping);
		} else {
			service.reconnect();
		}
		// Scheduling happens in both branches, so heartbeats keep firing while disconnected and
		// each one retries the connection.
		service.scheduleKeepAlive();
	}
}
