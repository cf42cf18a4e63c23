/*
 * Drives the ArcProgressBar animation with a self-reposting message 1. While currentValue is below
 * displayTarget, each tick shows the value before the increment, adds step times speed and posts
 * again after 50 ms. Once the target is reached, it clears animating and shows the exact target.
 * Every tick invalidates the bar so onDraw picks up the new state.
 */
package com.cn.welneto.bluestyle.ui;

import android.os.Handler;
import android.os.Message;

class ArcProgressHandler extends Handler {
    final ArcProgressBar bar;
    
    ArcProgressHandler(ArcProgressBar bar){
        this.bar=bar;
    }
    @Override
    public void handleMessage(Message msg) {
        switch(msg.what){
            case 1:{
                int c = bar.speed;
		if (bar.currentValue < bar.displayTarget) {
                     bar.animating = true;
                     bar.centerText =bar.formatter.format(bar.currentValue)+"%";
                     bar.currentValue += bar.step*c;
					//然后进行再一次的缓进
                     bar.handler.sendEmptyMessageDelayed(1, 50);
                }
		else {
                     bar.animating = false;
                     bar.centerText =bar.formatter.format(bar.displayTarget)+"%";
		}
		bar.invalidate();
                break;
                }
            
            default:
                break;
        }
    }
}
