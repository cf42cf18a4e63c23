/*
 * Handler tied to CallCenterApp: message what=1 shows an "error" toast with the app as context,
 * and all other codes are ignored.
 */
package com.cn.evnotix.callcenter.app;

import android.os.Handler;
import android.os.Message;

import com.cn.evnotix.callhelper.CallHelper;

class MessageHandler extends Handler {
  final CallCenterApp app;

  MessageHandler(CallCenterApp app) {
    this.app = app;
  }

  @Override
  public void handleMessage(Message msg) {
    if (msg.what == 1) {
      CallHelper.showToast(this.app, "error");
    }
  }
}
