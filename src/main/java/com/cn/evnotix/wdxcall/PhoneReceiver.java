/*
 * Handles phone broadcasts through the shared application context. For an outgoing call it either
 * schedules two delayed tasks that receive the dialed number, or, if the remembered flag is off,
 * only turns that flag on. Any other action registers one call-state listener with the
 * TelephonyManager, and only the first time.
 */
package com.cn.evnotix.wdxcall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.cn.evnotix.callcenter.common.AppContext;

/**
 * 电话变化的广播接收器
 */
public class PhoneReceiver extends BroadcastReceiver {
	/**
	 * Static so that one listener is shared by every receiver instance; once set, later
	 * non-outgoing broadcasts skip registration for as long as the class stays loaded.
	 */
	private static CallStateListener callStateListener;

	@Override
	public void onReceive(Context context, Intent intent) {

		System.out.println("action" + intent.getAction());
		AppContext app = (AppContext) context.getApplicationContext();
		// Runs for every broadcast, before the action is checked.
		app.setOldView(true);
		if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
			AppContext appContext = (AppContext) context
					.getApplicationContext();
			// 呼叫新电话
			if (appContext.isRemembered()) {
				// 播出电话时原始号码
				String phoneNumber = intent
						.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
				// The Handler binds to the looper of the thread running onReceive, so both tasks
				// later run on that thread.
				Handler h = new Handler();
				// The delays are 500 ms and 1000 ms, so the notify task always runs before the
				// dial task for the same number.
				h.postDelayed(new MissedCallNotifyTask(this, phoneNumber,
						context), 500L);
				h.postDelayed(new ReceiverDialTask(this, context, phoneNumber),
						1000L);
			} else {
				// When the flag is off, this outgoing call schedules no tasks; it only turns the
				// flag on, so the next outgoing call takes the branch above.
				appContext.setRemembered(true);
			}
		} else if (callStateListener == null) {
			// 监听电话状态（只注册一次）
			callStateListener = new CallStateListener(context);
			TelephonyManager manager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// 通过TelephonyManager注册 监听电话状态
			manager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		}
	}
}
