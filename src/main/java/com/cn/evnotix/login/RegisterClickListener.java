/*
 * Switches the pager to the register page, position 1, when the register tab label is tapped.
 */
package com.cn.evnotix.login;

import android.view.View;

class RegisterClickListener implements View.OnClickListener {
    final LoginActivity activity;

    RegisterClickListener(LoginActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
        // 点击注册，则切换坐标到第二个界面
        activity.viewPager.setCurrentItem(1);
    }
}
