/*
 * Lets the user pick the recording folder. After closing the menu it either asks for confirmation
 * when a directory is already set, or goes straight to the file chooser when none is.
 */
package com.cn.evnotix.wdxcall;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.ipaulpro.afilechooser.FileChooserActivity;

class SetRecordClickListener implements View.OnClickListener{
    private final Activity activity;
    final MoreMenuPopup popup;
    /**
     * Captured once when the popup is built, so it reflects the directory at that moment.
     */
    private final String recordPath;

    SetRecordClickListener(MoreMenuPopup moreMenuPopup, String path, Activity activity) {
        this.popup = moreMenuPopup;
        this.recordPath = path;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        popup.toggle(v);

        // 选择文件夹
        if(recordPath!=null&&!"".equals(recordPath)){
            // 先给用户提醒，是否需要更改目录
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // Shown only when recordPath is neither null nor empty; the message quotes the current
            // path, and the positive button hands off to FileChooserDialogListener.
            builder.setTitle("提示");
            builder.setIcon(android.R.drawable.ic_dialog_info);
            builder.setMessage("当前录音文件目录【" + recordPath + "】\n确定需要修改吗？");
            builder.setPositiveButton("确定", new FileChooserDialogListener(this,activity));
            builder.setNegativeButton("取消", new DialogDismissListener(this));
            builder.create().show();
        }
        else{
            // 跳转到文件选择器
            Intent intent = new Intent(activity, FileChooserActivity.class);
            // Taken when recordPath is null or empty, so no confirmation is asked.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }
}
