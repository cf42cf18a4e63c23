/*
 * Handles a tap on the menu's contact row: it closes the more-menu popup, then opens a fixed web
 * page in the app's web view through CallHelper.
 */
package com.cn.evnotix.wdxcall;

import android.app.Activity;
import android.view.View;

import com.cn.evnotix.callhelper.CallHelper;

class ContactUsClickListener implements View.OnClickListener{
    private final Activity activity;
    final MoreMenuPopup popup;

    ContactUsClickListener(MoreMenuPopup moreMenuPopup, Activity activity) {
        this.popup = moreMenuPopup;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        popup.toggle(view);
        CallHelper.openWebview(activity,"http://www.helpdesk.example/weizhan/wxlink.html");
    }
}
