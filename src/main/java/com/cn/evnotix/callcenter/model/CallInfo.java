/*
 * Serializable bean holding a user's login and connection settings: login and user ids, password,
 * company, CRM address and domain, MQTT host, port and topic, plus display, work, record and
 * logging options. It is plain get/set storage with no validation or parsing, so every string
 * field stays null until its setter runs, and a getter returns exactly what was last set.
 */
package com.cn.evnotix.callcenter.model;

import java.io.Serializable;

public class CallInfo implements Serializable {
  private String loginId;
  private String mqttIp;
  private String userId;
  private String companyId;
  private String crmUrl;
  private String password;
  private String crmDomain;
  private String showNo;
  private String workType;
  private String loginB1;
  private String recordType;
  /**
   * The port is kept as text, so callers that open a socket must convert it themselves, and a null
   * or non-numeric value is not caught here.
   */
  private String mqttPort;
  private String mqttTopic;
  /**
   * The level is stored as free text, and nothing in this class maps it onto a logger setting.
   */
  private String loggerLevel;
  private String oldView;
  /**
   * Primitive flag that defaults to false on a new instance, unlike the string fields, which
   * default to null.
   */
  private boolean remembered;

  public String getUserId() {
    return userId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public void setRemembered(boolean remembered) {
    this.remembered = remembered;
  }

  public String getLoginId() {
    return loginId;
  }

  public void setLoginId(String loginId) {
    this.loginId = loginId;
  }

  public String getCrmUrl() {
    return crmUrl;
  }

  public void setCrmUrl(String crmUrl) {
    this.crmUrl = crmUrl;
  }

  public String getPassword() {
    return password;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public void setCompanyId(String companyId) {
    this.companyId = companyId;
  }

  /**
   * Boolean getter in is-form, so bean tools see the property as "remembered".
   */
  public boolean isRemembered() {
    return this.remembered;
  }

  public String getCompanyId() {
    return this.companyId;
  }

  public void setCrmDomain(String crmDomain) {
    this.crmDomain = crmDomain;
  }

  public String getCrmDomain() {
    return this.crmDomain;
  }

  public void setShowNo(String showNo) {
    this.showNo = showNo;
  }

  public String getShowNo() {
    return this.showNo;
  }

  public void setWorkType(String workType) {
    this.workType = workType;
  }

  public String getWorkType() {
    return this.workType;
  }

  public void setLoginB1(String loginB1) {
    this.loginB1 = loginB1;
  }

  public String getLoginB1() {
    return this.loginB1;
  }

  public void setRecordType(String recordType) {
    this.recordType = recordType;
  }

  public String getRecordType() {
    return this.recordType;
  }

  public void setMqttIp(String mqttIp) {
    this.mqttIp = mqttIp;
  }

  public String getMqttIp() {
    return this.mqttIp;
  }

  public void setMqttPort(String mqttPort) {
    this.mqttPort = mqttPort;
  }

  public String getMqttPort() {
    return this.mqttPort;
  }

  public void setMqttTopic(String mqttTopic) {
    this.mqttTopic = mqttTopic;
  }

  public String getMqttTopic() {
    return this.mqttTopic;
  }

  public void setLoggerLevel(String loggerLevel) {
    this.loggerLevel = loggerLevel;
  }

  public String getLoggerLevel() {
    return this.loggerLevel;
  }

  public void setOldView(String oldView) {
    this.oldView = oldView;
  }

  public String getOldView() {
    return this.oldView;
  }
}
