/*
 * Adds nothing to StartIntentRunnable; only the type differs, so its behaviour is exactly that
 * class's.
 */
package com.cn.evnotix.wdxcall;

import android.content.Intent;

/**
 * onStartCommand的启动请求，处理与StartIntentRunnable相同
 */
class RetryIntentRunnable extends StartIntentRunnable {
	RetryIntentRunnable(WDXCService service, Intent intent, int startId) {
		super(service, intent, startId);
	}
}
