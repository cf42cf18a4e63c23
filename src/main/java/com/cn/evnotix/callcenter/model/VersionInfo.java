/*
 * Holds the latest release described by the server. UpdateCheckCallback fills it and compares
 * versionCode with the installed code.
 */
package com.cn.evnotix.callcenter.model;

import java.io.Serializable;

/**
 * 服务器上最新的版本信息
 */
public class VersionInfo implements Serializable {

  private int versionCode;
  private String versionName;
  private String downloadUrl;
  private String updateLog;

  public int getVersionCode() {
    return this.versionCode;
  }

  /**
   * versionName has a setter but no getter, so it is only visible through toString.
   */
  public void setVersionName(final String name) {
    this.versionName = name;
  }

  public void setVersionCode(final int code) {
    this.versionCode = code;
  }

  public String getDownloadUrl() {
    return this.downloadUrl;
  }

  public void setDownloadUrl(final String url) {
    this.downloadUrl = url;
  }

  public String getUpdateLog() {
    return this.updateLog;
  }

  public void setUpdateLog(final String log) {
    this.updateLog = log;
  }

  /**
   * Null fields print as the word "null", e.g. "versionName=null" when the name was never set.
   */
  @Override
  public String toString() {
    return "VersionInfo [versionCode=" + this.versionCode + ", versionName=" + this.versionName
      + ", downloadUrl=" + this.downloadUrl + ", updateLog=" + this.updateLog + "]";
  }
}
