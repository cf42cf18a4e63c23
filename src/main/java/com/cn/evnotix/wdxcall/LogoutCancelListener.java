/*
 * Negative-button handler for the logout confirmation dialog; it only dismisses the dialog, so
 * nothing about the login state changes.
 */
package com.cn.evnotix.wdxcall;

import android.content.DialogInterface;

class LogoutCancelListener implements DialogInterface.OnClickListener{
    final LogoutClickListener logoutListener;
    LogoutCancelListener(LogoutClickListener logoutClickListener) {
        logoutListener = logoutClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
