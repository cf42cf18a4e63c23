/*
 * Logs the outcome of a log-file upload, naming filePath in both the success and failure messages.
 * The response body is not read.
 */
package com.cn.evnotix.wdxcall;

import com.cn.evnotix.callhelper.PushLog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * 记录日志文件上传的结果
 */
class LogUploadResponseHandler extends AsyncHttpResponseHandler {
	final WDXCService service;
	private final Object filePath;

	LogUploadResponseHandler(WDXCService service, Object filePath) {
		this.service = service;
		this.filePath = filePath;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		PushLog.info("上传日志成功：" + filePath);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		PushLog.error("上传日志失败：" + filePath + " 状态：" + statusCode);
	}
}
