/*
 * Wrappers around Toast.makeText(...).show(). Every overload ends in show: resource ids are first
 * resolved to strings through the context, and openToast fixes the short duration.
 */
package com.calvolin.gamesdk.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 吐司提示
 */
public class ToastUtils {

    /**
     * duration goes to Toast unchanged, normally LENGTH_SHORT or LENGTH_LONG.
     */
    public static void show(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }

    public static void openToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void openToast(Context context, int resId) {
        openToast(context, context.getString(resId));
    }

    public static void showToast(Context context, String msg, int duration) {
        show(context, msg, duration);
    }

    public static void showToast(Context context, int resId, int duration) {
        show(context, context.getString(resId), duration);
    }
}
