/*
 * Dialog offering two QQ support contacts: onCreate inflates the layout and initView wires a
 * cancel link and two entries that each pass a fixed number to ToolsUtils.connectQQ. Title and
 * body text are set afterwards through setTitle and setContent.
 */
package com.calvolin.gamesdk.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calvolin.gamesdk.utils.ToolsUtils;
import com.calvolin.gamesdk.utils.ViewUtils;

public class ConnectQQServiceDialog extends Dialog {

    private TextView mTitleTv;
    private TextView mContentTv;
    private Context mContext;

    public ConnectQQServiceDialog(Context context) {
        super(context, ViewUtils.getResourceId("qmyx_17168_DialogStyle", "style"));
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ViewUtils.getResourceId("qmyx_17168_dialog_connect_qq_service", "layout"));
        // Outside taps do nothing, leaving cancel or the back key to close it.
        setCanceledOnTouchOutside(false);
        initView();

    }

    private void initView() {
        TextView tvCancel = (TextView) findViewById(ViewUtils.getResourceId("tv_cancel", "id"));
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mTitleTv = (TextView) findViewById(ViewUtils.getResourceId("tv_title", "id"));
        mContentTv = (TextView) findViewById(ViewUtils.getResourceId("tv_content", "id"));

        findViewById(ViewUtils.getResourceId("tv_qq_1", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping an entry leaves the dialog open; only cancel dismisses it.
                ToolsUtils.connectQQ(mContext, "10000001");
            }
        });

        findViewById(ViewUtils.getResourceId("tv_qq_2", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsUtils.connectQQ(mContext, "10000002");
            }
        });
    }

    /**
     * mTitleTv is found in onCreate, which runs when the dialog is first created or shown, so call
     * this only after that; before it the field is null. A String argument resolves here rather
     * than to Dialog.setTitle(CharSequence).
     */
    public void setTitle(String title) {
        mTitleTv.setText(title);
    }

    /**
     * Same rule as setTitle: mContentTv is null until onCreate has run.
     */
    public void setContent(String content) {
        mContentTv.setText(content);
    }
}
