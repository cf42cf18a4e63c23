package com.cn.evnotix.callcenter.app;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.cn.evnotix.callhelper.PushLog;

import java.util.Map;

/**
 * 网络请求辅助类
 */
public class HttpHelper {
  /**
   * post请求
   * 
   * @param httpUrl url地址
   * @param inputMap 参数
   * @param map 未使用
   */
  public static void postPkg(final String httpUrl, final Map<?, ?> inputMap, final Map<?, ?> map) {
    final AsyncHttpClient post = new AsyncHttpClient();
    // 超时时间
    post.setTimeout(1000 * 60);
    final RequestParams params = new RequestParams();
    params.put("pkg", inputMap.get("pkg"));
    post.post(httpUrl, params, new LoggingResponseHandler());
  }

  /**
   * post请求
   * 
   * @param httpUrl url地址
   * @param inputMap 参数
   * @param map 未使用
   * @param responseHandler 网络异步请求回调
   */
  public static void postPkgWithHandler(final String httpUrl, final Map<?, ?> inputMap,
    final Map<?, ?> map, final AsyncHttpResponseHandler responseHandler) {
    PushLog.debug("网络异步请求");
    final AsyncHttpClient post = new AsyncHttpClient();
    // 超时时间
    post.setTimeout(1000 * 60);
    final RequestParams params = new RequestParams();
    params.put("pkg", inputMap.get("pkg"));
    post.post(httpUrl, params, responseHandler);
  }
}
