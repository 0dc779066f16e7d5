/*
 * A promote banner drawn from one of two layouts, with a close button and a tappable body. Close
 * hides the view and stores the ad id and close time, which FloatMenuController.show reads to skip
 * that ad for three days. A body tap opens the ad in PromoteFragment, or shows a network error
 * toast when the URL or title is empty. Both paths notify the registered OnPromoteListener.
 */
package com.calvolin.gamesdk.view.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvolin.gamesdk.QMYXSDK;
import com.calvolin.gamesdk.helper.SharePreferencesHelper;
import com.calvolin.gamesdk.util.IntentLauncher;
import com.calvolin.gamesdk.util.ResourceUtils;
import com.calvolin.gamesdk.utils.ToastUtils;
import com.calvolin.gamesdk.view.fragment.PromoteFragment;

public final class PromoteView extends RelativeLayout {

    private final Context context;
    /**
     * Null until setAdViewCallbackListener is called; each click checks it.
     */
    private OnPromoteListener listener;
    private TextView titleView;
    private int adId;
    private String url;
    private String title;

    public final void setAdViewCallbackListener(OnPromoteListener listener) {
        this.listener = listener;
    }

    public interface OnPromoteListener {
        void onClose();
    }

    public PromoteView(Context context, int side, int id, String url, String title) {
        super(context);
        this.adId = id;
        this.url = url;
        this.title = title;
        this.context = context;
        // Side 1 selects the right-hand layout; any other value, 0 included, selects the default
        // one.
        if (side == 1) {
            View.inflate(this.context, ResourceUtils.getResourceId("qmyx_17168_float_promote_right", "layout"), this);
        } else {
            View.inflate(this.context, ResourceUtils.getResourceId("qmyx_17168_float_promote", "layout"), this);
        }
        ImageButton close = (ImageButton) findViewById(ResourceUtils.getResourceId("ib_btn_right", "id"));
        titleView = (TextView) findViewById(ResourceUtils.getResourceId("tv__title", "id"));
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
                // Only the close button records the dismissal. A body tap does not, so the same ad
                // can return on the next show.
                SharePreferencesHelper.write(context, adId, "ad_promote_id");
                SharePreferencesHelper.write(context, System.currentTimeMillis(), "ad_promote_ignore_time");
                if (listener != null) {
                    listener.onClose();
                }
            }

        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told before the page opens, so the controller hides both banners
                // even when the URL is missing.
                if (listener != null) {
                    listener.onClose();
                }
                if (TextUtils.isEmpty(url) || TextUtils.isEmpty(title)) {
                    ToastUtils.show(QMYXSDK.getDefault().mContext, "网络错误", Toast.LENGTH_LONG);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", title);
                    bundle.putString("url", url);
                    bundle.putInt("index", adId);
                    IntentLauncher.openPage(context, PromoteFragment.class.getName(), bundle, true);
                }
            }
        });
    }

    public final void setTitleText(String title) {
        titleView.setText(title);
    }

}
