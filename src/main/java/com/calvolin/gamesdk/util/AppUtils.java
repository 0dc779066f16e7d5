/*
 * Small UI helpers: landscape check through the SDK's global context, dp-to-pixel conversion, and
 * plain-text clipboard copy. In each pair, the second method name just forwards to the first.
 */
package com.calvolin.gamesdk.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.calvolin.gamesdk.utils.AndroidUtils;

public final class AppUtils {

    public static boolean isLandscape() {
        return AndroidUtils.isScreenChange();
    }

    public static int dp2px(int dp, Context context) {
        // Adds 0.5 before the int cast, so positive values round to the nearest pixel: 3 dp at
        // density 1.5 gives 4.5 + 0.5 = 5.0, which is 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(int dp, Context context) {
        return dp2px(dp, context);
    }

    /** 复制文字到剪贴板 */
    public static void copyText(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public static void copyToClipboard(Context context, String text) {
        copyText(context, text);
    }
}
