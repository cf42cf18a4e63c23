/*
 * Handles a dialog button by dismissing the dialog it was clicked in, and does nothing more.
 */
package com.cn.evnotix.wdxcall;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
	final SetRecordClickListener recordListener;

	DialogDismissListener(SetRecordClickListener recordListener) {
		this.recordListener = recordListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
