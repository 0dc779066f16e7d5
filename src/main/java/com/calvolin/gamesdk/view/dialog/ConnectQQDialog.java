/*
 * Dialog showing a customer-service QQ number that opens a QQ chat when tapped. The number comes
 * from the saved preference service_qq, or from a string resource when that preference is empty.
 * Title and content can be set once the dialog has been created.
 */
package com.calvolin.gamesdk.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calvolin.gamesdk.helper.SharePreferencesHelper;
import com.calvolin.gamesdk.util.ResourceUtils;
import com.calvolin.gamesdk.utils.ToolsUtils;

public final class ConnectQQDialog extends Dialog {
    Context context;
    private TextView titleView, contentView;

    public ConnectQQDialog(Context context) {
        super(context, ResourceUtils.getResourceId("qmyx_17168_DialogStyle", "style"));
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getResourceId("qmyx_17168_dialog_connect_qq_service", "layout"));
        // Touching outside does not close the dialog; the cancel button does.
        setCanceledOnTouchOutside(false);
        TextView cancelTextView = (TextView) findViewById(ResourceUtils.getResourceId("tv_cancel", "id"));
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        titleView = (TextView) findViewById(ResourceUtils.getResourceId("tv_title", "id"));
        contentView = (TextView) findViewById(ResourceUtils.getResourceId("tv_content", "id"));
        TextView qqView = (TextView) findViewById(ResourceUtils.getResourceId("tv_qq_1", "id"));
        String qq = SharePreferencesHelper.read(context, "service_qq");
        // The stored preference wins, and a null or empty value falls back to the bundled string.
        if(!TextUtils.isEmpty(qq)) {
            qqView.setText(qq);
        } else {
            qq = context.getResources().getString(ResourceUtils.getResourceId("qmyx_17168_service_qq", "string"));
            qqView.setText(qq);
        }
        // Copied into a final local because qq is reassigned above, and the anonymous listener can
        // only capture a final variable.
        final String finalQq = qq;
        qqView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike AccountCloseDialog, this dialog stays open after the number is tapped.
                ToolsUtils.connectQQ(context, finalQq);
            }
        });
    }

    /**
     * titleView is assigned only in onCreate, which runs on the first show, so calling this before
     * then hits a null view.
     */
    public final void setTitleText(String title) {
        titleView.setText(title);
    }

    /**
     * Has the same precondition as setTitleText: the dialog must already be created.
     */
    public final void setContentText(String content) {
        contentView.setText(content);
    }
}
