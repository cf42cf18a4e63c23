/*
 * Mutable boolean box whose flag is public, so it is readable directly or through getFlag.
 */
package com.cn.evnotix.callcenter.model;

public class FlagHolder {
  public boolean flag;

  public FlagHolder(boolean flag) {
    this.flag = flag;
  }

  public boolean getFlag() {
    return flag;
  }
}
