/*
 * Posted 500 ms after onCreate to start the logo animation; it reads the logo's laid-out Y
 * position only while mLogoY is still 0, so later runs reuse that value.
 */
package com.cn.evnotix.login;

import com.nineoldandroids.view.ViewHelper;

class ShowAnimRunnable implements Runnable {
    final LoginActivity activity;

    ShowAnimRunnable(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.mLogoY == 0) {

            activity.mLogoY = ViewHelper.getY(activity.mIvLogo);
        }
        activity.animateLogo();
    }
}
