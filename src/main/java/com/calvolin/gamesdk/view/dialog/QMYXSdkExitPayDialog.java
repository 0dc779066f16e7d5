/*
 * Asks the user to confirm leaving payment: cancel only closes the dialog, while confirm closes it
 * and finishes the activity passed in as context.
 */
package com.calvolin.gamesdk.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calvolin.gamesdk.base.BaseActivity;
import com.calvolin.gamesdk.utils.ViewUtils;

/**
 * 确认退出支付窗口
 */
public class QMYXSdkExitPayDialog extends Dialog {

    /**
     * Must be a BaseActivity; the confirm handler casts it, and any other Context throws
     * ClassCastException there.
     */
    private Context context;

    public QMYXSdkExitPayDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ViewUtils.getResourceId("qmyx_17168_dialog_exit_pay", "layout"));
        TextView cancelTv = (TextView) findViewById(ViewUtils.getResourceId("tv_cancel", "id"));
        cancelTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismiss();
            }
        });

        TextView sureTv = (TextView) findViewById(ViewUtils.getResourceId("tv_sure", "id"));
        sureTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismissed before finishing so the dialog is not left attached to a closing
                // activity.
                dismiss();
                ((BaseActivity) context).finish();
            }
        });
    }
}
