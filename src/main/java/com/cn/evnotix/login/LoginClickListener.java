/*
 * Switches the pager to the login page, position 0, when the login tab label is tapped; the page
 * listener then moves the tab marker.
 */
package com.cn.evnotix.login;

import android.view.View;

class LoginClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
        // 点击登录，则切换坐标到第一个界面
        activity.viewPager.setCurrentItem(0);
    }
}
