/*
 * Starts FloatWinService with the dialed number in the "phoneNo" extra. If the service is already
 * running, it receives another start carrying the new number.
 */
package com.cn.evnotix.wdxcall;

import android.content.Context;
import android.content.Intent;

/**
 * 拨出电话时打开悬浮窗
 */
class ReceiverDialTask implements Runnable {
	final PhoneReceiver receiver;
	private final Context context;
	private final String phoneNumber;

	ReceiverDialTask(PhoneReceiver receiver, Context context, String phoneNumber) {
		this.receiver = receiver;
		this.context = context;
		this.phoneNumber = phoneNumber;
	}

	@Override
	public void run() {
		Intent intent = new Intent(context, FloatWinService.class);
		intent.putExtra("phoneNo", phoneNumber);
		context.startService(intent);
	}
}
