/*
 * Turns the two delayed splash message codes into navigation calls on the owning SplashActivity;
 * other codes only get the base handling.
 */
package com.cn.evnotix.wdxcall.guide;

import android.os.Handler;
import android.os.Message;

class SplashHandler extends Handler{
    final static int GO_HOME = 1000;
    final static int GO_GUIDE = 1001;

    final SplashActivity activity;

    SplashHandler(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case GO_HOME:
            activity.navigateToMain();
            break;
        case GO_GUIDE:
        	activity.navigateToGuide();
            break;
        }
        super.handleMessage(msg);
    }
    
}
