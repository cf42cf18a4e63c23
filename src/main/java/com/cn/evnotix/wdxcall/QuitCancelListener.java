/*
 * Negative-button handler for the quit confirmation dialog; it only dismisses the dialog, so the
 * app keeps running.
 */
package com.cn.evnotix.wdxcall;

import android.content.DialogInterface;

class QuitCancelListener implements DialogInterface.OnClickListener{
    final QuitClickListener quitListener;
    QuitCancelListener(QuitClickListener quitClickListener) {
        quitListener = quitClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
