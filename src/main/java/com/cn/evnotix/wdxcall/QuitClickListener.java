/*
 * Asks for confirmation before quitting the app: the positive button goes to QuitConfirmListener,
 * which shuts things down, and the negative one to QuitCancelListener, which only closes the
 * dialog.
 */
package com.cn.evnotix.wdxcall;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

class QuitClickListener implements View.OnClickListener{
    private final Activity activity;
    final MoreMenuPopup popup;

    QuitClickListener(MoreMenuPopup moreMenuPopup, Activity activity) {
        this.popup = moreMenuPopup;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The menu is closed first so only the confirmation dialog stays on screen.
        popup.toggle(v);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("提示");
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setMessage("退出后将不能为你提供呼叫服务，确定退出吗？");
        builder.setPositiveButton("确定", new QuitConfirmListener(this,activity));
        builder.setNegativeButton("取消", new QuitCancelListener(this));
        builder.create().show();
    }
}
