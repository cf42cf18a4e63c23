/*
 * Confirm button of the update dialog: it closes the dialog, then calls startDownload on the
 * checker.
 */
package com.cn.evnotix.callhelper;

import android.content.DialogInterface;

class UpdateConfirmListener implements DialogInterface.OnClickListener {
  final UpdateChecker updater;

  UpdateConfirmListener(final UpdateChecker updater) {
    this.updater = updater;
  }

  @Override
  public void onClick(final DialogInterface dialog, final int whichButton) {
    dialog.dismiss();
    this.updater.startDownload();
  }
}
