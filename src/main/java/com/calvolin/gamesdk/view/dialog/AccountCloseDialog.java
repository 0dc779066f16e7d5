/*
 * Dialog showing a QQ contact number and a close icon. Tapping the number opens a QQ chat with it
 * and closes the dialog.
 */
package com.calvolin.gamesdk.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calvolin.gamesdk.util.ResourceUtils;
import com.calvolin.gamesdk.utils.ToolsUtils;

public final class AccountCloseDialog extends Dialog {
    private Context context;

    public AccountCloseDialog(Context context) {
        // The theme is resolved by name; if it is not found, the id is 0 and Dialog falls back to
        // its default theme.
        super(context, ResourceUtils.getResourceId("qmyx_17168_DialogStyle", "style"));
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getResourceId("qmyx_17168_dialog_account_close", "layout"));
        final TextView tvQQ = (TextView) findViewById(ResourceUtils.getResourceId("tv_qq_1", "id"));
        // The number is read once from the layout text when the dialog is created, so later
        // changes to that text view do not change what gets opened.
        final String qq = tvQQ.getText().toString().trim();
        tvQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsUtils.connectQQ(context, qq);
                dismiss();
            }
        });
        findViewById(ResourceUtils.getResourceId("iv_close", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
