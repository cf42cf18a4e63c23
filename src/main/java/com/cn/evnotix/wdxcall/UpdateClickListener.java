/*
 * Handles a tap on the update row: it closes the more-menu popup and asks the shared UpdateChecker
 * instance to check for a new version, passing true.
 */
package com.cn.evnotix.wdxcall;

import android.app.Activity;
import android.view.View;

import com.cn.evnotix.callhelper.UpdateChecker;

class UpdateClickListener implements View.OnClickListener{
    private final Activity activity;
    final MoreMenuPopup popup;

    UpdateClickListener(MoreMenuPopup moreMenuPopup, Activity activity) {
        this.popup = moreMenuPopup;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        popup.toggle(v);
        UpdateChecker.getInstance().checkUpdate(activity, true);
    }
}
