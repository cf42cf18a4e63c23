/*
 * Shuts the app down once the user confirms quitting: it closes the dialog, stops the call
 * service, cancels the status-bar notification, lets SessionManager exit, and finally ends the
 * process.
 */
package com.cn.evnotix.wdxcall;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;

import com.cn.evnotix.callcenter.common.SessionManager;
import com.cn.evnotix.callhelper.CallHelper;

class QuitConfirmListener implements DialogInterface.OnClickListener{
    private final Activity activity;
    final QuitClickListener quitListener;

    QuitConfirmListener(QuitClickListener quitClickListener, Activity activity) {
        quitListener = quitClickListener;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // 停止服务
        CallHelper.stopCallService(activity.getApplicationContext());
        // 取消在状态栏显示的通知消息
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(1);
        // This must run before System.exit below, because the process ends there and nothing after
        // it would execute.
        SessionManager.getInstance().exit(activity);
        // 关闭应用程序
        System.exit(0);
    }
}
