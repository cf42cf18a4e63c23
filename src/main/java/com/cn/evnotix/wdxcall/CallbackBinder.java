/*
 * Hands the bound WDXCService to clients. release drops both references, so a binder still held
 * elsewhere stops keeping the service and context alive, and getService returns null from then on.
 */
package com.cn.evnotix.wdxcall;

import android.content.Context;
import android.os.Binder;

/**
 * 绑定推送服务的组件通过它取得服务
 */
class CallbackBinder extends Binder {
	private Context context;
	private WDXCService service;

	CallbackBinder(Context context, WDXCService service) {
		this.context = context;
		this.service = service;
	}

	WDXCService getService() {
		return service;
	}

	void release() {
		context = null;
		service = null;
	}
}
