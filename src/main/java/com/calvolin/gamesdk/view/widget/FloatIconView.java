/*
 * Holds the expanded float-menu strip: a LinearLayout with a single FloatMenuItem. Visibility
 * changes made through setVisibility are also reported to the game's QMYXFloatMenuCallbackListener
 * when one is set. Clicking the item hides the strip that way, clears its badges and opens
 * PackTabFragment. setAlignRight sets the layout gravity, and showTip badges the item only when
 * the label matches.
 */
package com.calvolin.gamesdk.view.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.calvolin.gamesdk.QMYXFloatMenuCallbackListener;
import com.calvolin.gamesdk.util.AppUtils;
import com.calvolin.gamesdk.util.IntentLauncher;
import com.calvolin.gamesdk.util.ResourceUtils;
import com.calvolin.gamesdk.view.fragment.PackTabFragment;

/**
 * 悬浮菜单展开后的弹出条，放着各菜单项；目前只有「礼包」一项，点开礼包页。
 */
public final class FloatIconView {
    private final LinearLayout view;
    private final FloatMenuItem packItem;
    /**
     * Null until setCallbackListener; visibility changes made before then are not reported.
     */
    private QMYXFloatMenuCallbackListener listener;

    public FloatIconView(final Activity activity) {
        view = new LinearLayout(activity);
        // As wide as FloatMenuController places it, so the item sits next to the logo on either side.
        view.setMinimumWidth(AppUtils.dp2px(252, activity));
        packItem = new FloatMenuItem(new FloatMenuItem.Builder(activity).setLabel("礼包")
                .setLogoResource(ResourceUtils.getResourceId("qmyx_17168_icon_sdk_float_pack", "drawable")));
        packItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through setVisibility rather than view.setVisibility, so the listener hears
                // false.
                setVisibility(View.GONE);
                packItem.hideBadges();
                IntentLauncher.openPage(activity, PackTabFragment.class.getName(), null, true);
            }
        });
        // The item is a fixed 48 dp square; at density 2 that is 96 by 96 px.
        view.addView(packItem, new LinearLayout.LayoutParams(AppUtils.dp2px(48, activity), AppUtils.dp2px(48, activity)));
    }

    public View getView() {
        return view;
    }

    public boolean isShowing() {
        return view.getVisibility() == View.VISIBLE;
    }

    /**
     * 弹出条显示时告诉游戏 true，隐藏时 false。
     */
    public void setVisibility(int visibility) {
        view.setVisibility(visibility);
        if (listener != null) {
            listener.callback(visibility == View.VISIBLE);
        }
    }

    public void setCallbackListener(QMYXFloatMenuCallbackListener listener) {
        this.listener = listener;
    }

    public void setAlignRight(boolean alignRight) {
        view.setGravity(alignRight ? Gravity.RIGHT : Gravity.LEFT);
    }

    /**
     * 在名为 label 的菜单项上标红点（靠右时红点在左侧）。
     */
    public void showTip(boolean isRight, String label) {
        // label must not be null; a label matching no item does nothing.
        if (label.equals(packItem.getLabel())) {
            packItem.switchBadge(isRight);
        }
    }
}
