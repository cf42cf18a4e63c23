/*
 * Passes the floating window's title view and loading bar to TitleChromeClient when the client is
 * constructed.
 */
package com.cn.evnotix.wdxcall;

class FloatWinChromeClient extends TitleChromeClient {
	FloatWinChromeClient(FloatWinService service) {
		super(service.titleView, service.loadingProgress);
	}
}
