package com.cn.evnotix.callcenter.app;

import com.b.a.a.b;
import com.b.a.a.h;
import com.b.a.a.w;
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
    final b post = new b();
    // 超时时间
    post.a(1000 * 60);
    final w params = new w();
    params.a("pkg", inputMap.get("pkg"));
    post.a(httpUrl, params, new LoggingResponseHandler());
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
    final Map<?, ?> map, final h responseHandler) {
    PushLog.debug("网络异步请求");
    final b post = new b();
    // 超时时间
    post.a(1000 * 60);
    final w params = new w();
    params.a("pkg", inputMap.get("pkg"));
    post.a(httpUrl, params, responseHandler);
  }
}
