/*
 * Base activity for the app: each instance registers with the SessionManager singleton when it is
 * created and unregisters when it is destroyed. The back key can first be handed to a capturing
 * view.
 */
package com.cn.evnotix.callcenter.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.cn.evnotix.callcenter.common.SessionManager;

/**
 * 本应用的基本Activity
 */
public class BaseActivity extends Activity {
  /** 标记是否处于活动状态 */
  private boolean active = true;

  /** 是否将Back按键动作传递下去 */
  private boolean passBackKey = true;

  /** 捕获Back按键动作的视图 */
  private View backKeyView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    active = true;
    SessionManager.getInstance().register(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    SessionManager.getInstance().unregister(this);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (backKeyView != null) {
        backKeyView.onKeyDown(keyCode, event);
        // When passBackKey is false, a back press that reached backKeyView stops here and super is
        // never called, so the default Activity back handling is skipped.
        if (!passBackKey) {
          return false;
        }
      }
    }
    return super.onKeyDown(keyCode, event);
  }
}
