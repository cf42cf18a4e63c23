/*
 * Application object that owns a MessageHandler bound to itself, plus a cache table and window
 * layout parameters. Its onCreate runs the framework's onCreate first and then init.
 */
package com.cn.evnotix.callcenter.app;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.Handler;
import android.view.WindowManager;

import java.util.Hashtable;

@SuppressLint("DefaultLocale")
public class CallCenterApp extends Application {
  private Handler handler = new MessageHandler(this);
  private Hashtable<?, ?> cache = new Hashtable<Object, Object>();
  private WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();

  @Override
  public void onCreate() {
    super.onCreate();
    init();
  }

  private void init() {
  }
}
