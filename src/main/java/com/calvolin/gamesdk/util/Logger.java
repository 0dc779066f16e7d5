/*
 * Wraps android.util.Log so that debug, error and info output is written only while debugEnabled
 * is true.
 */
package com.calvolin.gamesdk.util;

import android.util.Log;

import com.calvolin.gamesdk.QMYXSDK;

/**
 * 用于log输出
 */
public final class Logger {

	/**
	 * Set from QMYXSDK.DEV_MODE when the class loads. It is public and not final, so it can be
	 * changed at runtime.
	 */
	public static boolean debugEnabled = QMYXSDK.DEV_MODE;

	private static final String TAG = "GameSdk";

	public static void logDebug(String message) {
		if (debugEnabled) {
			Log.d(TAG, message);
		}
	}

	public static void logError(String message) {
		if (debugEnabled) {
			Log.e(TAG, message);
		}
	}
    
	/**
	 * Unlike the other two methods, this one uses the caller's tag instead of GameSdk.
	 */
	public static void logInfo(String tag, String log) {
		if (debugEnabled) {
			Log.i(tag, log);
		}
	}
}
