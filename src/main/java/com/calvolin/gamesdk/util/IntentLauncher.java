/*
 * Opens an SDK page by class name. It puts the name and an args bundle into a VIEW intent. The
 * intent then goes either to the context's own intent handler or to a start of QMYXActivity, with
 * a slide animation or none.
 */
package com.calvolin.gamesdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calvolin.gamesdk.base.BaseActivity;
import com.calvolin.gamesdk.view.activity.QMYXActivity;

public final class IntentLauncher {

    public static void openPage(Context context, String className, Bundle args, boolean needAnimation) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A null args is replaced with an empty bundle, so the anim flag below always has a bundle
        // to go into.
        if (args == null) {
            args = new Bundle();
        }
        intent.putExtra("clazz", className);
        // The anim flag travels inside args rather than as a top-level extra, so the receiving
        // page reads it from that bundle.
        args.putBoolean("anim", needAnimation);
        intent.putExtra("args", args);
        // An IActivityIntentHandler context handles the intent itself, with no target class set. Only other
        // contexts get the explicit QMYXActivity target.
        if (context instanceof BaseActivity.IActivityIntentHandler) {
            ((BaseActivity.IActivityIntentHandler)context).handleIntent(intent);
        } else {
            intent.setClass(context, QMYXActivity.class);
            context.startActivity(intent);
            // Only an Activity can override its transition, so for other contexts the page opens
            // with the default transition.
            if (context instanceof Activity) {
                // Passing 0 for both animations turns the transition off.
                if (needAnimation) {
                    ((Activity) context).overridePendingTransition(
                            ResourceUtils.getResourceId("qmyx_17168_open_slide_in", "anim"),
                            ResourceUtils.getResourceId("qmyx_17168_open_slide_out", "anim"));
                } else {
                    ((Activity) context).overridePendingTransition(0, 0);
                }
            }
        }
    }
}
