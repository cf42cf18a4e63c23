/*
 * Reports a dialed number to the server, together with the cached user's id, through
 * CallCenterApi.sendCallNotice. The user id is read when run executes, not when the task is built,
 * and no reply is awaited.
 */
package com.cn.evnotix.wdxcall;

import android.content.Context;

import com.cn.evnotix.callcenter.common.CallCenterApi;
import com.cn.evnotix.callhelper.CallHelper;

/**
 * 把拨出的号码通知服务器
 */
class MissedCallNotifyTask implements Runnable {
	final PhoneReceiver receiver;
	private final String phoneNumber;
	private final Context context;

	MissedCallNotifyTask(PhoneReceiver receiver, String phoneNumber, Context context) {
		this.receiver = receiver;
		this.phoneNumber = phoneNumber;
		this.context = context;
	}

	@Override
	public void run() {
		CallCenterApi.sendCallNotice(CallHelper.getCachedUserInfo(context).getUserId(), phoneNumber);
	}
}
