/*
 * Device queries: a landscape check against the SDK's global context, and the line-1 phone number
 * through TelephonyManager.
 */
package com.calvolin.gamesdk.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.telephony.TelephonyManager;

import com.calvolin.gamesdk.QMYXSDK;

public class AndroidUtils {

    /** 是否横屏 */
    public static boolean isScreenChange() {
        // Reads the static QMYXSDK.context, so that context must be set before this is called,
        // unlike getPhoneNumber, which takes its own.
        return QMYXSDK.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** 本机号码；没有读取权限时为空 */
    public static String getPhoneNumber(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // getLine1Number throws SecurityException without phone-state permission; that case
            // becomes "", while a null from the platform is returned as is.
            return tm.getLine1Number();
        } catch (SecurityException e) {
            return "";
        }
    }
}
