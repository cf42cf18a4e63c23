/*
 * Response handler that postPkg in HttpHelper passes to AsyncHttpClient. It only writes log lines
 * for start, retry, success and failure, and ignores progress.
 */
package com.cn.evnotix.callcenter.app;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.cn.evnotix.callhelper.PushLog;

import org.apache.http.Header;

class LoggingResponseHandler extends AsyncHttpResponseHandler {

  // 请求开始
  @Override
  public void onStart() {
    PushLog.debug("网络请求开始");
  }

  // 重试
  @Override
  public void onRetry(final int retryNo) {
    PushLog.debug("网络请求 重试次数：" + retryNo);
  }

  // 进度
  @Override
  public void onProgress(int bytesWritten, int totalSize) {
  }


  // 请求成功
  @Override
  public void onSuccess(final int statusCode, final Header[] headers,
      final byte[] responseBody) {
    PushLog.debug("网络请求成功：" + statusCode);

    // Only a 200 status logs the body, decoded with the platform default charset. Other success
    // codes log just the status, e.g. 204 prints "网络请求成功：204".
    if (statusCode == 200) {
        PushLog.debug("网络请求成功，返回：" + new String(responseBody));
    }
  }

  // 请求失败
  @Override
  public void onFailure(final int statusCode, final Header[] headers,
      final byte[] responseBody, final Throwable error) {
    PushLog.debug("网络请求失败：" + statusCode);
  }
}
