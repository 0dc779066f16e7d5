/*
 * Confirm-exit dialog: the exit button clears QMYXSDK.context, reports SUCCESS with an empty
 * message to QMYXActivity's static string listener, and closes; the keep button only closes.
 */
package com.calvolin.gamesdk.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.calvolin.gamesdk.QMYXGameSDKStatusCode;
import com.calvolin.gamesdk.QMYXSDK;
import com.calvolin.gamesdk.utils.ViewUtils;
import com.calvolin.gamesdk.view.activity.QMYXActivity;

public class QMYXSdkExitGameDialog extends Dialog {

    public QMYXSdkExitGameDialog(Context context) {
        super(context, ViewUtils.getResourceId("qmyx_17168_DialogStyle", "style"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ViewUtils.getResourceId("qmyx_17168_exit_dialog", "layout"));
        findViewById(ViewUtils.getResourceId("btn_exit_game", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared first so the SDK holds no context by the time the game hears the exit
                // result.
                QMYXSDK.context = null;
                // QMYXActivity.onDestroy can clear this static listener, so it must be set again
                // before this button is pressed.
                QMYXActivity.mQMYXCallbackListener.callback(QMYXGameSDKStatusCode.SUCCESS, "");
                dismiss();
            }
        });
        findViewById(ViewUtils.getResourceId("btn_keep_game", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

}
