/*
 * A 48dp floating logo that can slide mostly off the left or right edge at 70% opacity and come
 * back into full view. dock shifts it with negative margins on its own layout params, and reset
 * clears those margins again.
 */
package com.calvolin.gamesdk.view.widget;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calvolin.gamesdk.util.AppUtils;
import com.calvolin.gamesdk.util.ResourceUtils;

public final class FloatLogoItem extends BadgeLayout {
    private ImageView logoView;
    private RelativeLayout.LayoutParams layoutParams;

    public FloatLogoItem(Context context) {
        super(context);
    }

    @Override
    public final void init(Context context) {
        logoView = new ImageView(context);
        logoView.setImageResource(ResourceUtils.getResourceId("qmyx_17168_icon_sdk_floating_logo", "drawable"));
        layoutParams = new RelativeLayout.LayoutParams(AppUtils.dp2px(48, context), AppUtils.dp2px(48, context));
        logoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        logoView.setLayoutParams(layoutParams);
        addView(logoView);
    }

    public final void dock(boolean toRight) {
        // The logo hides 60% of its width past the edge. A logo 144px wide gives (int)(144 * 0.6)
        // = 86px.
        final int offset = (int) (layoutParams.width * 0.6);
        logoView.setAlpha(0.7f);
        if (toRight) {
            // A negative margin on the chosen side means the logo is already shifted that way, so
            // the params are set once per docking and not reapplied.
            if (layoutParams.rightMargin >= 0) {
                layoutParams.setMargins(offset, 0, -offset, 0);
                logoView.setLayoutParams(layoutParams);
            }
        } else if (layoutParams.leftMargin >= 0) {
            layoutParams.setMargins(-offset, 0, 0, 0);
            logoView.setLayoutParams(layoutParams);
        }
        setEdgeOffset(toRight, offset);
    }

    /**
     * Zero margins and full opacity undo both effects of dock.
     */
    public final void reset() {
        layoutParams.setMargins(0, 0, 0, 0);
        logoView.setLayoutParams(layoutParams);
        logoView.setAlpha(1.0f);
        resetMargins();
    }
}
