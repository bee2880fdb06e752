/*
 * Static logging front end over Android logcat and a log4j file. isDebug gates every level. With
 * Save set through setNeedsWriteToSDCard, d, i, w and e go through getLoger to a file under
 * external storage, while v always goes to logcat. The file appender is configured once, lazily,
 * on the first file write, and one cached Logger is swapped whenever a different tag arrives. Null
 * messages become the text null and empty tags fall back to TAG.
 */
package com.talrator.videoplayer.util;

import android.os.Environment;
import android.util.Log;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class LogUtil {
	/** A tag to use for Log messages. */
	private static String TAG = "talratorVideoPlayer";
	private static boolean DEBUG = true;

	public static boolean isDebug = true;
	/**
	 * An instance method that writes a static flag, so it changes logging for all callers.
	 */
	public void setIsDebug(boolean isDebug){
		LogUtil.isDebug = isDebug;
	}
	/** If set to true, logs are written to a file instead of logcat. */
	private static boolean Save = false;


	private static Logger gLogger = null;
	private static boolean isFirstRun = true;

	public static void setDebugMode(boolean isDebugMode) {
		DEBUG = isDebugMode;
		isDebug = isDebugMode;
	}

	public static void setNeedsWriteToSDCard(boolean b) {
		Save = b;
	}

	/**
	 * Returns a file logger for the tag, configuring log4j on first use.
	 */
	private static Logger getLoger(String tag) {

		// Runs once per process: creates the log directory and file, then points log4j at the
		// file, rolling at 10 MiB with five backups, root level DEBUG and org.apache loggers
		// raised to ERROR.
		if (isFirstRun) {
			LogConfigurator logConfigurator = new LogConfigurator();
			File file = new File(getLogFilePath());
			if (!file.exists()) {
				file.mkdirs();
			}
			File file1 = new File(getLogFilePath() + File.separator
					+ "talratorVideoPlayer.log");
			if (!file1.exists())
				try {
					file1.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			logConfigurator.setFileName(getLogFilePath() + File.separator
					+ "talratorVideoPlayer.log");
			logConfigurator.setRootLevel(Level.DEBUG);
			logConfigurator.setLevel("org.apache", Level.ERROR);
			logConfigurator.setMaxFileSize(10 * 1024 * 1024);
			logConfigurator.setMaxBackupSize(5);
			logConfigurator.configure();
			isFirstRun = false;
		}

		if (gLogger == null) {
			gLogger = Logger.getLogger(tag);
		}

		// Only one Logger is cached, so alternating tags fetch a new one from log4j on every
		// switch.
		if (gLogger != null && !tag.equals(gLogger.getName())) {
			gLogger = Logger.getLogger(tag);
		}

		return gLogger;
	}

	/**
	 * Goes to the error level under the default TAG.
	 */
	public static void log(String msg) {
		msg = msg != null ? msg : "null";
		e(TAG, msg);
	}

	public static void setTAG(String str) {
		TAG = str;
	}

	public static void v(String tag, String msg) {
		if (isDebug) {
			if (isStrEmpty(tag)) {
				tag = TAG;
			}
			msg = msg != null ? msg : "null";
			Log.v(tag, msg);
		}
	}

	public static void v(String msg) {
		msg = msg != null ? msg : "null";
		v(TAG, msg);
	}

	public static void d(String tag, String msg) {
		if (isDebug) {
			if (isStrEmpty(tag)) {
				tag = TAG;
			}
			msg = msg != null ? msg : "null";
			// Save chooses the file logger over logcat; i, w and e use the same switch.
			if (Save) {
				getLoger(tag).debug(msg);
			} else {
				Log.d(tag, msg);
			}
		}
	}

	public static void d(String msg) {
		msg = msg != null ? msg : "null";
		d(TAG, msg);
	}

	public static void i(String tag, String msg) {
		if (isDebug) {
			if (isStrEmpty(tag)) {
				tag = TAG;
			}
			msg = msg != null ? msg : "null";
			if (Save) {
				getLoger(tag).info(msg);
			} else {
				Log.i(tag, msg);
			}
		}
	}

	public static void i(String msg) {
		msg = msg != null ? msg : "null";
		i(TAG, msg);
	}

	public static void w(String tag, String msg) {
		if (isDebug) {
			if (isStrEmpty(tag)) {
				tag = TAG;
			}
			msg = msg != null ? msg : "null";
			if (Save) {
				getLoger(tag).warn(msg);
			} else {
				Log.w(tag, msg);
			}
		}
	}

	public static void w(String msg) {
		msg = msg != null ? msg : "null";
		w(TAG, msg);
	}

	public static void e(String tag, String msg) {
		if (isDebug) {
			if (isStrEmpty(tag)) {
				tag = TAG;
			}
			// Only error lines get this prefix, and with Save on it also becomes the file logger's
			// name.
			tag = "TalratorVideoPlayer " + tag;
			msg = msg != null ? msg : "null";
			if (Save) {
				getLoger(tag).error(msg);
			} else {
				Log.e(tag, msg);
			}
		}
	}

	public static void e(String msg) {
		msg = msg != null ? msg : "null";
		e(TAG, msg);
	}

	private static boolean isStrEmpty(String tag) {
		return tag == null || tag.equals("");
	}

	/**
	 * Gives <external storage>/talratorVideoPlayer/log. The log file is talratorVideoPlayer.log inside
	 * that directory.
	 */
	public final static String getLogFilePath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/"
				+ "talratorVideoPlayer/"
				+ "log";
	}

	/**
	 * True only when external storage is mounted.
	 */
	public static boolean isSDCardEnable() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}
}
