/*
 * When the progress dialog is cancelled, this closes it and sets the checker's cancelled flag, so
 * ApkDownloadTask stops after its next write.
 */
package com.cn.evnotix.callhelper;

import android.content.DialogInterface;

class DownloadCancelListener implements DialogInterface.OnCancelListener {
  final UpdateChecker updater;

  DownloadCancelListener(final UpdateChecker updater) {
    this.updater = updater;
  }

  @Override
  public void onCancel(final DialogInterface dialog) {
    dialog.dismiss();
    this.updater.cancelled = true;
  }
}
