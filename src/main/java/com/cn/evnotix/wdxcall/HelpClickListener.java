/*
 * Handles a tap on the help row: it closes the more-menu popup first, then opens a fixed help page
 * in the app's web view through CallHelper.
 */
package com.cn.evnotix.wdxcall;

import android.app.Activity;
import android.view.View;

import com.cn.evnotix.callhelper.CallHelper;

class HelpClickListener implements View.OnClickListener{
    private final Activity activity;
    final MoreMenuPopup popup;
    HelpClickListener(MoreMenuPopup popup,Activity activity) {
        this.popup = popup;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        popup.toggle(v);

        CallHelper.openWebview(activity, "http://www.helpdesk.example/apphelp/");
    }
}
