/*
 * Confirmation dialog for leaving a payment. Cancel only closes it. Confirm closes it, then
 * finishes the host activity when exitType is 1, or triggers the host's back press for any other
 * value.
 */
package com.calvolin.gamesdk.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calvolin.gamesdk.base.BaseActivity;
import com.calvolin.gamesdk.util.ResourceUtils;

public final class ExitPayDialog extends Dialog {

    private Context context;
    private int exitType;

    /**
     * context must be a BaseActivity, because the confirm handler casts it; any other context
     * fails with a ClassCastException on confirm.
     */
    public ExitPayDialog(Context context, int exitType, int theme) {
        super(context, theme);
        this.context = context;
        this.exitType = exitType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getResourceId("qmyx_17168_dialog_exit_pay", "layout"));
        TextView cancelTextView = (TextView) findViewById(ResourceUtils.getResourceId("tv_cancel", "id"));
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView sureTextView = (TextView) findViewById(ResourceUtils.getResourceId("tv_sure", "id"));
        sureTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the activity finishes or goes back, so its window
                // is not left on a closing activity.
                dismiss();
                if (exitType == 1) {
                    ((BaseActivity)context).finish();
                } else {
                    ((BaseActivity)context).onBackPressed();
                }
            }
        });
    }
}
