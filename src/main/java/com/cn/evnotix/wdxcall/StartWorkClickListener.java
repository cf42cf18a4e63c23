/*
 * A click listener that forwards every click on its view to FloatWinService.startWork.
 */
package com.cn.evnotix.wdxcall;

import android.view.View;

class StartWorkClickListener implements View.OnClickListener {
	final FloatWinService service;

	StartWorkClickListener(FloatWinService service) {
		this.service = service;
	}

	@Override
	public void onClick(View v) {
		service.startWork();
	}
}
