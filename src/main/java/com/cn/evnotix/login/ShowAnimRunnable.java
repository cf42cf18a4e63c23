package com.cn.evnotix.login;

import com.view.position.ViewPositionCompat;

class ShowAnimRunnable implements Runnable {
    final LoginActivity activity;

    ShowAnimRunnable(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.mLogoY == 0) {

            activity.mLogoY = ViewPositionCompat.getCompatY(activity.mIvLogo);
        }
        activity.animateLogo();
    }
}
