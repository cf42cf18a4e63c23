/*
 * When the dialog is confirmed, closes it and then opens the folder chooser activity from the
 * stored activity.
 */
package com.cn.evnotix.wdxcall;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.ipaulpro.afilechooser.FileChooserActivity;

/**
 * 确认修改录音目录后打开文件夹选择器
 */
class FileChooserDialogListener implements DialogInterface.OnClickListener {
	final SetRecordClickListener recordListener;
	private final Activity activity;

	FileChooserDialogListener(SetRecordClickListener recordListener, Activity activity) {
		this.recordListener = recordListener;
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog is dismissed before the chooser starts, so it is not left showing behind the
		// new screen.
		dialog.dismiss();
		Intent intent = new Intent(activity, FileChooserActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}
}
