/*
 * Stop-button listener for the progress dialog: it dismisses the dialog and sets cancelled, ending
 * ApkDownloadTask's read loop after the current chunk.
 */
package com.cn.evnotix.callhelper;

import android.content.DialogInterface;

class DownloadStopListener implements DialogInterface.OnClickListener {
  final UpdateChecker updater;

  DownloadStopListener(final UpdateChecker updater) {
    this.updater = updater;
  }

  @Override
  public void onClick(final DialogInterface dialog, final int which) {
    dialog.dismiss();
    this.updater.cancelled = true;
  }
}
