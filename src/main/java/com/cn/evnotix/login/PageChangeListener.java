/*
 * Moves the small triangle marker under the tab label of the page the pager has settled on.
 * Position 0 puts it under the login label and clears the register label. Any other position,
 * which with two pages means the register form, does the reverse. Passing 0 as the bottom drawable
 * resource removes the drawable.
 */
package com.cn.evnotix.login;

import android.support.v4.view.ViewPager;

import com.weidianxiao.wdxcall.R;

class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final LoginActivity activity;

    PageChangeListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        switch (position) {
            // 显示登录界面，底部显示三角形，反之注册界面底部也显示三角形
            case 0:
                activity.loginView
                        .setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
                                R.drawable.ic_triangle);
                activity.regView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
                        0);
                break;

            default:
                activity.loginView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                activity.regView
                        .setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
                                R.drawable.ic_triangle);
                break;
        }
    }
}
