/*
 * Drives a countdown timer for a button; start() disables the button and then starts the timer
 * built in the constructor.
 */
package com.cn.evnotix.callhelper;

import android.os.CountDownTimer;
import android.widget.Button;

public class SmsCodeTimer {
    private CountDownTimer timer;
    private Button button;
    CountdownListener listener;

    public SmsCodeTimer(Button button, String curString, int totalTime, int countTime) {
        this.button = button;
        // Seconds become milliseconds, and the tick interval is 10 ms shorter than countTime; 60
        // and 1 give 60000 and 990.
        timer = new ButtonCountDownTimer(this, totalTime * 1000, countTime * 1000 - 10, button, curString);
    }

    public void start() {
        button.setEnabled(false);
        timer.start();
    }

    public void setListener(CountdownListener listener) {
        this.listener = listener;
    }

}
