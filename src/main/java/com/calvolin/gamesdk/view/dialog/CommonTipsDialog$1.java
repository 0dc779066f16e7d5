/*
 * Confirm listener: it reports code 1 with an empty message to QMYXActivity.callbackListener,
 * clears QMYXSDK's stored context, then dismisses.
 */
package com.calvolin.gamesdk.view.dialog;

import android.view.View;

import com.calvolin.gamesdk.QMYXSDK;
import com.calvolin.gamesdk.view.activity.QMYXActivity;

final class CommonTipsDialog$1 implements View.OnClickListener {
    final CommonTipsDialog dialog;

    CommonTipsDialog$1(CommonTipsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        QMYXActivity.callbackListener.callback(1, "");
        // After this, resource lookups through QMYXSDK have no context, and ResourceUtils then
        // returns 0.
        QMYXSDK.getDefault().mContext = null;
        dialog.dismiss();
    }
}
