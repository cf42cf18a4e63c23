/*
 * Handles a tap on the news row: it dismisses the more-menu popup, then opens a fixed news list
 * page in the app's web view via CallHelper.
 */
package com.cn.evnotix.wdxcall;

import android.app.Activity;
import android.view.View;

import com.cn.evnotix.callhelper.CallHelper;

class NewsClickListener implements View.OnClickListener{
    private final Activity activity;
    final MoreMenuPopup popup;

    NewsClickListener(MoreMenuPopup pop, Activity activity) {
        this.popup = pop;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        popup.toggle(v);

         CallHelper.openWebview(activity, "http://www.helpdesk.example/weizhan/index.php/list/1/list_1.html");
    }

}
