/*
 * Handles the cancel button of the progress dialog that LoginButtonListener shows, closing that
 * dialog through cancel.
 */
package com.cn.evnotix.login;

import android.content.DialogInterface;

class CancelLoginListener implements DialogInterface.OnClickListener {
    final LoginButtonListener loginButtonListener;

    CancelLoginListener(LoginButtonListener loginButtonListener) {
        this.loginButtonListener = loginButtonListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
