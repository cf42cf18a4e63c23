package com.cn.evnotix.callcenter.model;

import java.io.Serializable;

public class CallInfo implements Serializable {
  private String callTime;
  private String callerId;
  private String contactName;
  private String phone;
  private String callType;
  private String duration;
  private String recordPath;
  private String remark;
  private String status;
  private String createTime;
  private String updateTime;
  private String calleeId;
  private String extra;
  private String note;
  private String tag;
  private boolean selected;

  public String getContactName() {
    return contactName;
  }

  public void setContactName(String contactkName) {
    this.contactName = contactkName;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  public String getCallTime() {
    return callTime;
  }

  public void setCallTime(String time) {
    this.callTime = time;
  }

  public String getCallType() {
    return callType;
  }

  public void setCallType(String type) {
    this.callType = type;
  }

  public String getDuration() {
    return duration;
  }

  public void setDuration(String duration) {
    this.duration = duration;
  }

  public void setPhone(String phone) {
    this.phone = phone;
  }

  public boolean getSelected() {
    return this.selected;
  }

  public String getPhone() {
    return this.phone;
  }

  public void setRecordPath(String recordPath) {
    this.recordPath = recordPath;
  }

  public String getRecordPath() {
    return this.recordPath;
  }

  public void setRemark(String remark) {
    this.remark = remark;
  }

  public String getRemark() {
    return this.remark;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public String getStatus() {
    return this.status;
  }

  public void setCreateTime(String createTime) {
    this.createTime = createTime;
  }

  public String getCreateTime() {
    return this.createTime;
  }

  public void setUpdateTime(String updateTime) {
    this.updateTime = updateTime;
  }

  public String getUpdateTime() {
    return this.updateTime;
  }

  public void setCallerId(String callerId) {
    this.callerId = callerId;
  }

  public String getCallerId() {
    return this.callerId;
  }

  public void setCalleeId(String calleeId) {
    this.calleeId = calleeId;
  }

  public String getCalleeId() {
    return this.calleeId;
  }

  public void setExtra(String extra) {
    this.extra = extra;
  }

  public String getExtra() {
    return this.extra;
  }

  public void setNote(String note) {
    this.note = note;
  }

  public String getNote() {
    return this.note;
  }

  public void setTag(String tag) {
    this.tag = tag;
  }

  public String getTag() {
    return this.tag;
  }
}
