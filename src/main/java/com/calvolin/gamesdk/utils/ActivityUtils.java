/*
 * Starts activities and screens: launches another installed app by package, or opens a named
 * fragment class inside QMYXActivity by putting its class name under "clazz" and its arguments
 * under "args". Contexts implementing BaseActivity.IActivityIntentHandler receive the intent
 * directly instead of a new activity being started. getTopActivity reports the class name of the
 * top activity in the first running task.
 */
package com.calvolin.gamesdk.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.calvolin.gamesdk.base.BaseActivity;
import com.calvolin.gamesdk.view.activity.QMYXActivity;

public class ActivityUtils {
    public static void openActivity(Context context, String pkgName) {
        PackageManager packageMgr = context.getPackageManager();
        Intent intent = packageMgr.getLaunchIntentForPackage(pkgName);
        // A null launch intent means the package is not installed or has no launcher activity, so
        // a toast is shown instead.
        if (intent != null) {
            // NEW_TASK is needed because context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            context.startActivity(intent);
        } else {
            ToastUtils.openToast(context, ViewUtils.getResourceId("qmyx_17168_open_activity_failed_label", "string"));
        }
    }

    public static void startFragment(Context context, String clazz, Bundle args) {
        startFragment(context, clazz, args, true);
    }

    public static void startFragment(Context context, String clazz, Bundle args, boolean useAnim) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A bundle is always created so the anim flag has somewhere to go.
        if (args == null) {
            args = new Bundle();
        }

        intent.putExtra("clazz", clazz);
        args.putBoolean("anim", useAnim);

        intent.putExtra("args", args);

        // The handler gets the intent without a target class; it decides how to show the fragment.
        if (context instanceof BaseActivity.IActivityIntentHandler) {
            ((BaseActivity.IActivityIntentHandler) context).handleIntent(intent);
        } else {
            intent.setClass(context, QMYXActivity.class);
            context.startActivity(intent);

            if (context instanceof Activity) {
                // Must follow startActivity; uses the slide resources when animated, or 0 and 0
                // for no transition.
                if (useAnim) {
                    ((Activity) context).overridePendingTransition(ViewUtils.getResourceId("qmyx_17168_open_slide_in", "anim"), ViewUtils.getResourceId("qmyx_17168_open_slide_out", "anim"));
                } else {
                    ((Activity) context).overridePendingTransition(0, 0);
                }
            }
        }
    }

    /**
     * Unlike startFragment, passes args as given, possibly null, with no anim flag, and the result
     * returns to the fragment's onActivityResult with requestCode.
     */
    public static void startFragmentForResult(Fragment fragment, String clazz, Bundle args, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClass(fragment.getActivity(), QMYXActivity.class);

        intent.putExtra("clazz", clazz);
        intent.putExtra("args", args);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static String getTopActivity(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        return cn.getClassName();
    }
}
