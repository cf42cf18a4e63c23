/*
 * Drives a resend button during a countdown. Each tick shows the whole seconds left, and when time
 * runs out the timer restores the saved label, enables the button and calls the owning
 * SmsCodeTimer's listener if one is set.
 */
package com.cn.evnotix.callhelper;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 倒计时期间按钮上显示剩余秒数，结束后恢复文字并可再次点击
 */
class ButtonCountDownTimer extends CountDownTimer {
    private final SmsCodeTimer timer;
    private final Button button;
    private final String text;

    ButtonCountDownTimer(SmsCodeTimer timer, long millisInFuture, long countDownInterval, Button button, String text) {
        super(millisInFuture, countDownInterval);
        this.timer = timer;
        this.button = button;
        this.text = text;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division rounds down, so 59500 ms left shows "59秒后重发".
        button.setText(millisUntilFinished / 1000 + "秒后重发");
    }

    @Override
    public void onFinish() {
        button.setText(text);
        button.setEnabled(true);
        if (timer.listener != null) {
            timer.listener.onFinish();
        }
    }
}
