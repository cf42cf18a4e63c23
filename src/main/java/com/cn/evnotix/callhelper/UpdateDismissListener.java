/*
 * Button listener that only closes the update dialog, leaving the checker's state and any download
 * untouched.
 */
package com.cn.evnotix.callhelper;

import android.content.DialogInterface;

class UpdateDismissListener implements DialogInterface.OnClickListener {
  final UpdateChecker updater;

  UpdateDismissListener(final UpdateChecker updater) {
    this.updater = updater;
  }

  @Override
  public void onClick(final DialogInterface dialog, final int which) {
    dialog.dismiss();
  }
}
