/*
 * Dialog offering an app download. The download button opens the cached URL with a VIEW intent.
 * Without a cached URL, it asks ApiClient for update info and waits on EventBus for the matching
 * AppUpdateResponse, then stores that URL and opens it.
 */
package com.calvolin.gamesdk.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import de.greenrobot.event.EventBus;
import com.calvolin.gamesdk.events.ApiClient;
import com.calvolin.gamesdk.response.AppUpdateResponse;
import com.calvolin.gamesdk.response.BaseResponse;
import com.calvolin.gamesdk.util.ClientInfo;
import com.calvolin.gamesdk.util.ResourceUtils;
import com.calvolin.gamesdk.utils.ToastUtils;

public final class DownloadTipsDialog extends Dialog {

    private Context context;
    private int requestId;
    /**
     * Null until a successful response arrives, after which later taps open it directly without a
     * new request.
     */
    private String downloadUrl = null;

    public DownloadTipsDialog(Context context) {
        // The public constructor picks a named theme and sets context only after the private
        // constructor returns.
        this(context, ResourceUtils.getResourceId("style_from_bottom_with_no_space_dialog",
                "style"));
        this.context = context;
    }

    private DownloadTipsDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getResourceId("download_app_tips_dialog", "layout"));
        getWindow().setGravity(Gravity.CENTER);
        // The dialog fills the screen width and wraps its height.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(false);

        findViewById(ResourceUtils.getResourceId("tv_cancel", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    dismiss();
                }
            }
        });
        findViewById(ResourceUtils.getResourceId("tv_download", "id")).setOnClickListener
                (new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(downloadUrl)) {
                            startDownload(downloadUrl);
                        } else {
                            // Each tap without a URL sends a new request and overwrites requestId,
                            // so only the latest request's response is acted on.
                            requestId = ApiClient.requestAppUpdate(ClientInfo.getClientInfo());
                        }
                    }
                });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Because registration lasts only from onStart to onStop, responses that arrive while the
        // dialog is not started are never handled.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread by its method-name convention. Responses with a
     * different id are ignored, and states other than SUCC and FAIL do nothing.
     */
    public void onEventMainThread(AppUpdateResponse response) {
        if (response.id != requestId) {
            return;
        }
        switch (response.state) {
            case BaseResponse.SUCC:
                downloadUrl = response.appUpdateInfo.data.download_url;
                startDownload(downloadUrl);
                break;
            case BaseResponse.FAIL:
                ToastUtils.showToast(context, "网络连接失败，请重试", Toast.LENGTH_LONG);
                break;
        }
    }

    private void startDownload(String downloadUrl) {
        // Opens the URL with a plain VIEW intent and leaves the choice of handling app to the
        // system.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
        context.startActivity(intent);
    }

}
