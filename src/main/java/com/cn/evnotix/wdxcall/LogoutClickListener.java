/*
 * Asks for confirmation before logging out: the positive button goes to LogoutConfirmListener,
 * which does the logout, and the negative one to LogoutCancelListener, which only closes the
 * dialog.
 */
package com.cn.evnotix.wdxcall;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

class LogoutClickListener implements View.OnClickListener{
    private final Activity activity;
    final MoreMenuPopup popup;

    LogoutClickListener(MoreMenuPopup moreMenuPopup, Activity activity) {
        this.popup = moreMenuPopup;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Unlike the other menu rows, this one does not call popup.toggle, so the popup is left as
        // it was.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("提示");
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setMessage("注销用户后，你需要重新登录，确定注销用户吗？");
        builder.setPositiveButton("确定", new LogoutConfirmListener(this,activity));
        builder.setNegativeButton("取消", new LogoutCancelListener(this));
        builder.create().show();
    }
}
