/*
 * Posts STOP_SERVICE to the floating-window service's messageHandler from a separate thread, so
 * the handler's own thread does the stopping.
 */
package com.cn.evnotix.wdxcall;

/**
 * 挂机后请求关闭悬浮窗服务
 */
class StopServiceThread extends Thread {
	final FloatWinService service;

	StopServiceThread(FloatWinService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.messageHandler.sendEmptyMessage(FloatWinHandler.STOP_SERVICE);
	}
}
