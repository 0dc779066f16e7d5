/*
 * Shows a single loading spinner shared across the app. showLoading replaces any current dialog
 * with a new one that shows the given message, and dismissLoading closes and forgets it. The
 * constructor is private, so only these two static methods create the dialog.
 */
package com.calvolin.gamesdk.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvolin.gamesdk.util.ResourceUtils;

public final class LoadingDialog extends Dialog {
    private String message;
    private ImageView loadingImage;
    private TextView loadingText;

    private LoadingDialog(Context context, String message) {
        super(context, ResourceUtils.getResourceId("qmyx_17168_style_loadingDialog","style"));
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getResourceId("qmyx_17168_dialog_loading",
                "layout"));
        loadingText = (TextView) findViewById(ResourceUtils.getResourceId(
                "loadingTextView", "id"));
        loadingImage = (ImageView) findViewById(ResourceUtils.getResourceId(
                "loadingImageView", "id"));
        // It cannot be cancelled, so the back key does not close it; only dismissLoading or
        // dismiss does.
        this.setCancelable(false);
        this.getWindow().getAttributes().gravity = Gravity.CENTER;

        loadingText.setText(message);
        // The layout's image background must be an AnimationDrawable, or the cast fails; it starts
        // here once the view exists.
        AnimationDrawable drawable = (AnimationDrawable) loadingImage.getBackground();
        drawable.start();
    }

    /**
     * Holds at most one dialog, and with it that dialog's context, until it is dismissed.
     */
    private static LoadingDialog instance;

    public static LoadingDialog showLoading(Context context, String message) {
        // For example, a second showLoading dismisses the first dialog before showing the new one,
        // so only one spinner is ever visible.
        if (instance != null) {
            if (instance.isShowing()) {
                instance.dismiss();
            }
            instance = null;
        }
        instance = new LoadingDialog(context, message);
        instance.show();
        return instance;
    }

    public static void dismissLoading() {
        if (instance != null) {
            if (instance.isShowing()) {
                instance.dismiss();
            }
            // Clearing the reference makes repeated dismissLoading calls do nothing.
            instance = null;
        }
    }

}
