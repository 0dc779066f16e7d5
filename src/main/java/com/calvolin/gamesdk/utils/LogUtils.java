/*
 * Forwards messages unchanged to Logger, with d for debug and e for error.
 */
package com.calvolin.gamesdk.utils;

import com.calvolin.gamesdk.util.Logger;

/**
 * 即 util.Logger
 */
public class LogUtils {

    public static void d(String msg) {
        Logger.logDebug(msg);
    }

    public static void e(String msg) {
        Logger.logError(msg);
    }
}
