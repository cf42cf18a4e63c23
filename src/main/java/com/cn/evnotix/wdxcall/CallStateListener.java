/*
 * Mirrors the phone's call state into the static WDXCall.recording flag. Off-hook sets it, idle
 * clears it, and ringing leaves it unchanged.
 */
package com.cn.evnotix.wdxcall;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * 记录电话是否处于通话中（摘机）
 */
class CallStateListener extends PhoneStateListener {
	// 回调在创建它的线程（接收广播的主线程）上执行
	CallStateListener(Context context) {
		super();
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
			WDXCall.recording = true;
		} else if (state == TelephonyManager.CALL_STATE_IDLE) {
			WDXCall.recording = false;
		}
	}
}
