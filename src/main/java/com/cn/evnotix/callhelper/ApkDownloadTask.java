/*
 * Runnable that downloads the update package for an UpdateChecker into external storage and
 * reports through the checker's handler. It sends 0 when no save path exists, 1 after every read
 * to show progress, 2 once the temp file is renamed to the final name, and 3 on URL or I/O errors.
 * It reads appName, versionName, downloadUrl and cancelled from the checker, and writes saveDir,
 * apkPath, tmpPath, fileSizeText, progressText and progress there for the handler to display.
 */
package com.cn.evnotix.callhelper;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;

class ApkDownloadTask implements Runnable {
  final UpdateChecker updater;

  ApkDownloadTask(final UpdateChecker updater) {
    this.updater = updater;
  }

  @Override
  public void run() {
    int count = 0;
    try {
      // 文件名
      final String fileName = updater.appName + updater.versionName + ".apk";
      final String tmpPath = updater.appName + updater.versionName + ".tmp";

      // 判断是否挂载了SD卡
      final String storageState = Environment.getExternalStorageState();
      // Paths are assigned only when external storage is mounted. Otherwise apkPath keeps whatever
      // value it had before.
      if (storageState.equals(Environment.MEDIA_MOUNTED)) {
        updater.saveDir = Environment.getExternalStorageDirectory().getAbsolutePath()
          + "/newi/update/";
        final File file = new File(updater.saveDir);
        if (!file.exists()) {
          file.mkdirs();
        }
        updater.apkPath = updater.saveDir + fileName;
        updater.tmpPath = updater.saveDir + tmpPath;
      }

      // 没有挂载SD卡，无法下载文件
      if (updater.apkPath == null || updater.apkPath == "") {
        // No usable path means there is nowhere to save, so message 0 is sent and the task ends
        // without opening a connection.
        updater.handler.sendEmptyMessage(0);
        return;
      }

      final File file = new File(updater.apkPath);
      // An apk with this name and version already present skips the download. The progress dialog
      // closes and installation starts at once.
      if (file.exists()) {
        updater.progressDialog.dismiss();
        updater.install();
        return;
      }

      // 输出临时下载文件
      final File tmpFile = new File(updater.tmpPath);
      // Bytes go to the .tmp file first, so the final apk name only appears after a complete
      // download.
      final FileOutputStream fos = new FileOutputStream(tmpFile);
      final URL url = new URL(updater.downloadUrl);
      final HttpURLConnection conn = (HttpURLConnection) url.openConnection();
      conn.connect();
      final int length = conn.getContentLength();
      final InputStream is = conn.getInputStream();
      final DecimalFormat df = new DecimalFormat("0.00");
      // Size in megabytes with two decimals, e.g. a content length of 3145728 gives 3.00MB.
      updater.fileSizeText = df.format((float) length / 1024 / 1024) + "MB";
      final byte[] buff = new byte[1024];
      int ch = 0;
      do {
        final int numread = is.read(buff);
        count += numread;
        updater.progressText = df.format((float) count / 1024 / 1024) + "MB";
        // 当前进度
        updater.progress = (int) (((float) count / length) * 100);
        // 更新进度
        updater.handler.sendEmptyMessage(1);
        // read returns -1 at end of stream. That final pass still posts message 1, then renames
        // the temp file and sends 2 only if the rename succeeds.
        if (numread <= 0) {
          // 下载完成
          if (tmpFile.renameTo(file)) {
            updater.handler.sendEmptyMessage(2);
          }
          break;
        }
        // 写入文件
        fos.write(buff, 0, numread);
        // The cancelled flag set by the dialog listeners is checked after each 1024-byte write, so
        // a cancel stops the loop after the current chunk.
        ch = updater.cancelled ? 0 : 1;
      } while (ch != 0);
      fos.close();
      is.close();
    } catch (final MalformedURLException e) {
      e.printStackTrace();
      updater.handler.sendEmptyMessage(3);
    } catch (final IOException e) {
      e.printStackTrace();
      updater.handler.sendEmptyMessage(3);
    }
  }
}
