/*
 * On a network change, reconnects when the network is back, or marks the service as waiting for
 * internet when there is none.
 */
package com.cn.evnotix.wdxcall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 网络变化：网络恢复时重连，没有网络时等待
 */
class NetworkChangeReceiver extends BroadcastReceiver {
	final WDXCService service;

	NetworkChangeReceiver(WDXCService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (service.isNetworkAvailable()) {
			// It reconnects only when the service is not already connected, so repeated broadcasts
			// while online do nothing.
			if (!service.isConnected()) {
				service.reconnect();
			}
		} else {
			service.connectionState = ConnectionState.NOTCONNECTED_WAITINGFORINTERNET;
			service.updateStatus();
		}
	}
}
