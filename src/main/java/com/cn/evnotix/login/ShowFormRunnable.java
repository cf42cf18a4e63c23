/*
 * Posted 300 ms after onCreate to slide the full login form into view.
 */
package com.cn.evnotix.login;

class ShowFormRunnable implements Runnable {
    final LoginActivity activity;

    ShowFormRunnable(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showForm();
    }
}
