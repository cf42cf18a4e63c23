/*
 * Runs the in-app update flow on one shared instance. checkUpdate records the activity and
 * installed version, then asks the server through CallCenterApi.checkVersion. showUpdateDialog and
 * startDownload continue the flow, and install opens the downloaded package. The fields carry
 * state between these steps and the helper classes that receive this instance, such as
 * UpdateCheckCallback, UpdateConfirmListener and ApkDownloadTask. Work on other threads reports
 * back only by sending what codes to handler, which runs on the main looper.
 */
package com.cn.evnotix.callhelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cn.evnotix.callcenter.common.CallCenterApi;
import com.cn.evnotix.wdxcall.util.StackTraceUtil;
import com.weidianxiao.wdxcall.R;

import java.io.File;

/**
 * 检查服务器上的新版本，下载并安装
 */
public class UpdateChecker {
    /**
     * Created lazily under the class lock by getInstance. Each checkUpdate overwrites its fields.
     */
    private static UpdateChecker instance;

    /**
     * Holds the last activity passed to checkUpdate. Dialogs, toasts and the install intent all
     * use it.
     */
    Context context;
    String appName;
    /** 已安装的版本 */
    String versionName;
    int currentVersionCode;
    /** 新版本的下载地址和更新说明 */
    String downloadUrl;
    String updateLog;
    String saveDir;
    String apkPath;
    String tmpPath;
    String fileSizeText;
    String progressText;
    /**
     * Read by handler on what 1 together with progressText and fileSizeText. startDownload sets
     * the bar's maximum to 100, so this is a percentage.
     */
    int progress;
    /**
     * startDownload resets this to false each time a download begins.
     */
    boolean cancelled;
    ProgressDialog checkDialog;
    ProgressDialog progressDialog;

    /** 0: 没有SD卡，1: 下载进度，2: 下载完成，3: 下载失败 */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                CallHelper.showToast(context, "没有挂载SD卡，无法下载新版本");
                break;
            case 1:
                // Cases 1 to 3 use progressDialog, so they only work after startDownload has
                // created it.
                progressDialog.setProgress(progress);
                // Replaces the dialog's default count with progressText, a slash and fileSizeText.
                progressDialog.setProgressNumberFormat(progressText + "/" + fileSizeText);
                break;
            case 2:
                progressDialog.dismiss();
                install();
                break;
            case 3:
                progressDialog.dismiss();
                CallHelper.showToast(context, "下载新版本失败，请稍后重试");
                break;
            }
        }
    };

    public static synchronized UpdateChecker getInstance() {
        if (instance == null) {
            instance = new UpdateChecker();
        }
        return instance;
    }

    /**
     * @param forced 用户主动检查：显示检查进度，没有新版本或检查失败也提示
     */
    public void checkUpdate(Activity activity, boolean forced) {
        context = activity;
        appName = activity.getString(R.string.app_name);
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            // If the lookup fails, these fields keep their earlier values (0 and null on the first
            // call), so the server is asked about version 0.
            currentVersionCode = info.versionCode;
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            PushLog.error(StackTraceUtil.getStackTrace(e));
        }
        // Only a forced check shows the cancelable spinner. Otherwise checkDialog is set to null,
        // so code that dismisses it has to test for null first.
        checkDialog = forced ? ProgressDialog.show(activity, "提示", "正在检查新版本...", true, true) : null;
        CallCenterApi.checkVersion(currentVersionCode, new UpdateCheckCallback(this, forced));
    }

    void showUpdateDialog() {
        new AlertDialog.Builder(context).setTitle("发现新版本").setMessage(updateLog)
                .setPositiveButton("立即更新", new UpdateConfirmListener(this))
                .setNegativeButton("以后再说", new UpdateDismissListener(this)).create().show();
    }

    /**
     * Each call builds a new dialog and starts a new plain thread. Both the cancel button and a
     * back-press cancel go to listeners that hold this instance.
     */
    void startDownload() {
        cancelled = false;
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("正在下载新版本");
        progressDialog.setMax(100);
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DownloadStopListener(this));
        progressDialog.setOnCancelListener(new DownloadCancelListener(this));
        progressDialog.show();
        new Thread(new ApkDownloadTask(this)).start();
    }

    /**
     * 用系统的安装程序打开下载的安装包
     */
    void install() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // apkPath must already point to the downloaded file when what 2 arrives. The package
        // installer receives it as a file Uri.
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * @param result 0: 已是最新版本，1: 检查失败
     */
    void notifyCheckResult(int result) {
        // Any result other than 0 or 1 shows nothing.
        if (result == 0) {
            CallHelper.showToast(context, "当前已是最新版本");
        } else if (result == 1) {
            CallHelper.showToast(context, "检查新版本失败，请稍后重试");
        }
    }
}
