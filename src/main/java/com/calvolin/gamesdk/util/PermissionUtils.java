/*
 * Reports whether a runtime permission is granted, checked against the context held by QMYXSDK, so
 * that context must be set before the call.
 */
package com.calvolin.gamesdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.calvolin.gamesdk.QMYXSDK;

public final class PermissionUtils {

    public static boolean hasPermission(String permission) {
        Context context = QMYXSDK.getDefault().mContext;
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
