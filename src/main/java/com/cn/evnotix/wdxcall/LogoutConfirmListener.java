/*
 * Performs logout once the user confirms: it closes the dialog, stops the call service, cancels
 * the status-bar notification, clears the stored config in AppContext, opens the login page and
 * finishes the current activity.
 */
package com.cn.evnotix.wdxcall;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;

import com.cn.evnotix.callcenter.common.AppContext;
import com.cn.evnotix.callhelper.CallHelper;

class LogoutConfirmListener implements DialogInterface.OnClickListener{
    private final Activity activity;
    final LogoutClickListener logoutListener;

    LogoutConfirmListener(LogoutClickListener logoutClickListener, Activity activity) {
        logoutListener = logoutClickListener;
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

        ((AppContext) activity.getApplication()).clearConfig();

        // The login page is started before finish() so it is launched from an activity that is
        // still alive; the current screen then closes behind it.
        CallHelper.openLoginPage(activity);

        activity.finish();
    }

}
