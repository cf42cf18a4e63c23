/*
 * Handles the version-check reply for an UpdateChecker. The body is JSON whose pkg field is
 * DES-decrypted with DesCipher into a second JSON map. That map fills a VersionInfo, whose code is
 * compared with the checker's current version code. The forced flag decides whether a check dialog
 * is closed and whether "no update" (0) or "parse failed" (1) is reported through
 * notifyCheckResult. A dialog that is no longer showing makes both success and failure return
 * early.
 */
package com.cn.evnotix.callhelper;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.cn.evnotix.callcenter.model.VersionInfo;
import com.cn.evnotix.wdxcall.util.StackTraceUtil;

import java.util.Map;

import org.apache.http.Header;

class UpdateCheckCallback extends AsyncHttpResponseHandler {
  final UpdateChecker updater;
  private final boolean forced;

  UpdateCheckCallback(final UpdateChecker updater, final boolean forced) {
    super();
    this.updater = updater;
    this.forced = forced;
  }

  // 请求开始
  @Override
  public void onStart() {
    PushLog.debug("asyncHttpClientPost onStart");
  }

  // 重试
  @Override
  public void onRetry(final int retryNo) {
    PushLog.debug("asyncHttpClientPost onRetry" + retryNo);
  }

  // 请求成功
  @SuppressWarnings("unchecked")
  @Override
  public void onSuccess(final int statusCode, final Header[] headers, final byte[] responseBody) {
    // If the check dialog exists but was already closed, the reply is dropped, so a dismissed
    // check never pops up results.
    if ((this.updater.checkDialog != null) && !this.updater.checkDialog.isShowing()) {
      return;
    }
    // Only forced checks close and clear the check dialog before the reply is processed.
    if (this.forced && (this.updater.checkDialog != null)) {
      this.updater.checkDialog.dismiss();
      this.updater.checkDialog = null;
    }
    if (statusCode == 200) {
      // 成功获取服务器上的版本信息
      PushLog.debug("asyncHttpClientPost onSuccess");
      // 解密版本信息
      try {
        Map<String, Object> versionInfoMap = (Map<String, Object>) JsonUtil
          .fromJson(new String(responseBody));
        // The outer JSON only wraps the encrypted pkg string, and the decrypted text is parsed
        // again to get the version fields.
        String versionInfo =
          DesCipher.decrypt("CHANGEME", (String) versionInfoMap.get("pkg"));
        versionInfoMap = (Map<String, Object>) JsonUtil.fromJson(versionInfo);

        VersionInfo info = new VersionInfo();
        // version_code arrives as a string. A missing or non-numeric value throws and is handled
        // by the catch below.
        info.setVersionCode(Integer.valueOf((String) versionInfoMap.get("version_code")));
        info.setVersionName((String) versionInfoMap.get("version_name"));
        info.setDownloadUrl((String) versionInfoMap.get("version_url"));
        info.setUpdateLog((String) versionInfoMap.get("version_log"));

        // The update dialog opens only when the server code is strictly greater: installed 5 vs
        // server 7 stores the url and log and shows it, while installed 5 vs server 5 reports 0
        // for forced checks.
        if (info != null) {
          // 比较版本信息，判断是否需要更新
          if (this.updater.currentVersionCode < info.getVersionCode()) {
            // 需要更新，hold住数据
            this.updater.downloadUrl = info.getDownloadUrl();
            this.updater.updateLog = info.getUpdateLog();
            this.updater.showUpdateDialog();
          } else if (this.forced) {
            this.updater.notifyCheckResult(0);
          }
        }
      } catch (Exception e) {
        // Any JSON, cast, decryption or number error lands here. Only forced checks report result
        // 1, otherwise the failure is just logged.
        PushLog.error(StackTraceUtil.getStackTrace(e));
        if (this.forced) {
          this.updater.notifyCheckResult(1);
        }
      }
    }
  }

  // 请求失败
  @Override
  public void onFailure(final int statusCode, final Header[] headers, final byte[] responseBody,
    final Throwable error) {
    // Same guard as onSuccess: a closed check dialog means the failure is ignored.
    if ((this.updater.checkDialog != null) && !this.updater.checkDialog.isShowing()) {
      return;
    }
    if (this.forced && (this.updater.checkDialog != null)) {
      this.updater.checkDialog.dismiss();
      this.updater.checkDialog = null;
    }
    PushLog.debug("asyncHttpClientPost onFailure");
    // Every failure that passes the guard shows this network toast, whether or not the check is
    // forced.
    CallHelper.showToast(this.updater.context, "可能网络存在异常，请检查网络或重试");
  }

  // 进度
  @Override
  public void onProgress(int bytesWritten, int totalSize) {
    PushLog.debug("asyncHttpClientPost onProgress");
  }
}
