/*
 * Appends leveled log lines to a per-day file in a log directory under external storage. debug,
 * info and error each check the message level against currentLevel through isLoggable and then
 * call writeLog. writeLog resolves today's file path, creating the directory and a .nomedia marker
 * on first use. cleanLogs deletes every file there except one day's log and the marker.
 */
package com.cn.evnotix.callhelper;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PushLog {
	public static String debugLevel = "DEBUG";
	public static String infoLevel = "INFO";
	public static String warnLevel = "WARN";
	public static String errorLevel = "ERROR";
	/**
	 * Levels are compared as strings; ERROR is the default and also the fallback for a null or
	 * empty level.
	 */
	private static String currentLevel = errorLevel;

	public static String getLevel() {
		return currentLevel;
	}
	
	/**
	 * Recursively deletes files whose absolute path is not in excludes; directories themselves are
	 * kept, and a missing root is ignored.
	 */
	private static void deleteExcept(File rootFile, List excludes) {
		if (!rootFile.exists()) {
			return;
		}
		if (rootFile.isFile()) {
			if (excludes != null && !excludes.isEmpty() && excludes.contains(rootFile.getAbsolutePath())) {
				return;
			}
			rootFile.delete();
		} else if (rootFile.isDirectory()) {
			File[] files = rootFile.listFiles();
			for (int i = 0; i < files.length; i++) {
				deleteExcept(files[i], excludes);
			}
		}
	}
	
	public static void debug(String msg) {	
		if (isLoggable(debugLevel)) {
			writeLog(msg, debugLevel);
		}
	}
	
	/**
	 * Opens, appends to and closes the file on every call, so each line "[yyyy-MM-dd HH:mm:ss
	 * SSS]\tLEVEL\tmsg" is on disk before returning. A null path or an I/O failure is logged to
	 * logcat and the message is dropped.
	 */
	public static void writeLog(String msg, String level) {
		SimpleDateFormat sdf = new SimpleDateFormat(
				"[yyyy-MM-dd HH:mm:ss SSS]", Locale.getDefault());
		if (msg == null) {
			msg = "";
		}
		Writer bw = null;
		try {
			String path = currentLogFilePath();
			bw = new BufferedWriter(new FileWriter(path, true), 2 * 1024);
			bw.write(sdf.format(new Date()) + "\t" + level + "\t");
			bw.write(msg);
			bw.write('\n');
			bw.flush();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("NewiPushService", "操作文件错误", e);
		} finally {
			if (bw != null) {
				try {
					bw.close();
				} catch (IOException e) {
					e.printStackTrace();
					Log.e("NewiPushService", "关闭文件错误", e);
				}
			}
		}
	}

	private static String currentLogFilePath() {
		String pathStr = null;
		try {
			File root = Environment.getExternalStorageDirectory();
			File logDir = new File(root, "newi/push/log/");
			// The .nomedia marker keeps media scanners out; it is created only when the directory
			// itself is new.
			if (!logDir.exists()) {
				logDir.mkdirs();
				//空文件,防止多媒体扫描
				new File(logDir, "/.nomedia").createNewFile();
			}
			// File names take the form push.<yyyyMMdd>.log, so each day gets a new file.
			File logFile = new File(logDir.getAbsolutePath() + "/push." + todayStamp() + ".log");
			pathStr = logFile.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("NewiPushService", "操作文件错误", e);
		}
		return pathStr;
	}
	
	public static void info(String msg) {	
		if (isLoggable(infoLevel)) {
			writeLog(msg, infoLevel);
		}
	}
	
	private static String todayStamp() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
		return sdf.format(new Date());
	}
	
	/**
	 * 写错误信息
	 */
	public static void error(String msg) {	
		if (isLoggable(errorLevel)) {
			writeLog(msg, errorLevel);
		}
	}

	/**
	 * 删除日志文件，保留指定日期的日志
	 */
	public static void cleanLogs(String date) {
		try {
			File root = Environment.getExternalStorageDirectory();
			File baseDir = new File(root, "newi/push/log/");
			// Both kept paths are absolute, like the ones deleteExcept compares, so contains()
			// matches; a null or empty date keeps today's log.
			deleteExcept(baseDir, Arrays.asList(logFilePath(date),
					new File(baseDir, ".nomedia").getAbsolutePath()));
		} catch (Exception e) {
			error("删除日志文件错误：date" + date);
		}
	}

	public static String logFilePath(String date) {
		String pathStr = null;
		try {
			File root = Environment.getExternalStorageDirectory();
			File logDir = new File(root, "newi/push/log/");
			if (!logDir.exists()) {
				logDir.mkdirs();
				//空文件,防止多媒体扫描
				new File(logDir, "/.nomedia").createNewFile();
			}
			File logFile;
			// date is used verbatim, so it must be in yyyyMMdd form to name an existing log.
			if (date != null && !date.equals("")) {
				logFile = new File(logDir.getAbsolutePath() + "/push." + date+".log");
			} else {
				logFile = new File(logDir.getAbsolutePath() + "/push." + todayStamp()+".log");
			}
			pathStr = logFile.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("NewiPushService", "操作文件错误", e);
		}
		return pathStr;
	}

	public static void setLevel(String level) {
		if (level == null || level.equals("")) {
			currentLevel = errorLevel;
		} else {
			currentLevel = level;
		}
	}

	/**
	 * Treats levels as ordered ERROR, WARN, INFO, DEBUG, and lets a message pass when its level is
	 * as severe as currentLevel or more severe. With currentLevel WARN, error and warn pass but
	 * info is dropped. An unknown currentLevel behaves like ERROR.
	 */
	private static boolean isLoggable(String level) {
		boolean flag = true;
		if (errorLevel.equals(currentLevel)) {
			if (level.equals(errorLevel)) {
				flag = true;
			} else {
				flag = false;
			}
		} else if (warnLevel.equals(currentLevel)) {
			if (level.equals(errorLevel) || level.equals(warnLevel)) {
				flag = true;
			} else {
				flag = false;
			}
		} else if (infoLevel.equals(currentLevel)) {
			if (level.equals(errorLevel) || level.equals(warnLevel)
					|| level.equals(infoLevel)) {
				flag = true;
			} else {
				flag = false;
			}
		} else if (debugLevel.equals(currentLevel)) {
			flag = true;
		} else {
			if (level.equals(errorLevel)) {
				flag = true;
			} else {
				flag = false;
			}
		}
		return flag;
	}
}
