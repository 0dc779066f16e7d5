/*
 * Listener that acts on a URL according to its type and then dismisses. Type 2 opens the URL. Type
 * 3 launches an installed app-store package, or opens the URL when that package is missing.
 */
package com.calvolin.gamesdk.view.dialog;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;

import com.calvolin.gamesdk.util.AppUtils;

final class CommonTipsDialog$3 implements View.OnClickListener {
    final String url;
    final int type;
    final CommonTipsDialog dialog;

    CommonTipsDialog$3(CommonTipsDialog dialog, String url, int type) {
        this.dialog = dialog;
        this.url = url;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        // A null or empty url skips every action, and types other than 2 or 3 also do nothing
        // here.
        if (!TextUtils.isEmpty(url)) {
            switch (type) {
                case 2:
                    AppUtils.openUrl(dialog.context, url);
                    break;
                case 3:
                    if (AppUtils.isAppInstalled(dialog.context, "com.haobang.appstore")) {
                        PackageManager packageManager = dialog.context.getPackageManager();
                        Intent intent = packageManager.getLaunchIntentForPackage("com.haobang.appstore");
                        dialog.context.startActivity(intent);
                    } else {
                        AppUtils.openUrl(dialog.context, url);
                    }
                    break;
            }
        }
        // The dismiss runs in every case, including an empty url or an unknown type.
        dialog.dismiss();
    }
}
