/*
 * Lays out a container with two small badge images pinned to its top-left and top-right corners.
 * Callers show one side at a time, hide both, or shift one side inward. The constructor runs the
 * subclass's init first, then builds both badges with a 2dp corner margin and adds them, so
 * children added in init are drawn beneath the badges. The LayoutParams objects are kept so later
 * margin changes can be made by editing them and assigning them again.
 */
package com.calvolin.gamesdk.view.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calvolin.gamesdk.util.AppUtils;
import com.calvolin.gamesdk.util.ResourceUtils;

/**
 * 提示红点的基类
 */
public abstract class BadgeLayout extends RelativeLayout {
    /**
     * Kept after construction so setEdgeOffset and resetMargins can edit the same params objects
     * the badges use.
     */
    private RelativeLayout.LayoutParams leftParams;
    private RelativeLayout.LayoutParams rightParams;
    /**
     * Corner gap in dp, converted through AppUtils.dpToPx each time a margin is set, for both the
     * top and side margins.
     */
    private int marginDp = 2;
    private ImageView leftBadge;
    private ImageView rightBadge;
    private Context context;

    public BadgeLayout(Context context) {
        super(context);
        this.context = context;

        // Runs before either badge exists and before the subclass's field initializers, so init
        // must not touch the badges or depend on the subclass's own fields.
        init(this.context);
        this.rightBadge = new ImageView(this.context);
        this.rightParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        this.rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        this.rightParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        this.rightParams.rightMargin = AppUtils.dpToPx(this.marginDp, this.context);
        this.rightParams.topMargin = AppUtils.dpToPx(this.marginDp, this.context);
        this.rightBadge.setLayoutParams(this.rightParams);
        this.rightBadge.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        this.rightBadge.setImageResource(ResourceUtils.getResourceId("qmyx_17168_icon_sdk_float_prompt", "drawable"));
        this.rightBadge.setClickable(false);

        this.addView(this.rightBadge);

        this.leftBadge = new ImageView(this.context);
        this.leftParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Mirrors the right badge.
        this.leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        this.leftParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        this.leftParams.leftMargin = AppUtils.dpToPx(this.marginDp, this.context);
        this.leftParams.topMargin = AppUtils.dpToPx(this.marginDp, this.context);
        this.leftBadge.setLayoutParams(this.leftParams);
        this.leftBadge.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        this.leftBadge.setImageResource(ResourceUtils.getResourceId("qmyx_17168_icon_sdk_float_prompt", "drawable"));
        this.leftBadge.setClickable(false);

        this.addView(this.leftBadge);
        // Both badges start hidden but keep their layout space.
        this.rightBadge.setVisibility(View.INVISIBLE);
        this.leftBadge.setVisibility(View.INVISIBLE);
    }

    public abstract void init(Context context);

    /**
     * After this call exactly one badge is visible.
     */
    public final void switchBadge(boolean onLeft) {
        if (onLeft) {
            this.rightBadge.setVisibility(View.INVISIBLE);
            this.leftBadge.setVisibility(View.VISIBLE);
        } else {
            this.rightBadge.setVisibility(View.VISIBLE);
            this.leftBadge.setVisibility(View.INVISIBLE);
        }
    }

    public final void hideBadges() {
        this.rightBadge.setVisibility(View.INVISIBLE);
        this.leftBadge.setVisibility(View.INVISIBLE);
    }

    /**
     * True when either badge is VISIBLE, whatever this layout's own visibility is.
     */
    public boolean isBadgeShow() {
        boolean flag = false;
        if (this.rightBadge.getVisibility() == View.VISIBLE || this.leftBadge.getVisibility() == View.VISIBLE) {
            flag = true;
        }
        return flag;
    }

    /**
     * offset is in pixels and is added to the converted base margin, so offset 10 gives a margin
     * of 10 + dpToPx(2). Only that side's horizontal margin changes, and the top margin stays.
     * Assigning the params again is what makes the badge lay out anew.
     */
    public final void setEdgeOffset(boolean onLeft, int offset) {
        if (onLeft) {
            this.leftParams.leftMargin = (offset + AppUtils.dpToPx(this.marginDp, this.context));
            this.leftBadge.setLayoutParams(this.leftParams);
        } else {
            this.rightParams.rightMargin = (offset + AppUtils.dpToPx(this.marginDp, this.context));
            this.rightBadge.setLayoutParams(this.rightParams);
        }
    }

    /**
     * Restores both side margins to the base margin, undoing a setEdgeOffset on either side, and
     * leaves visibility alone.
     */
    public final void resetMargins() {
        this.leftParams.leftMargin = AppUtils.dpToPx(this.marginDp, this.context);
        this.rightParams.rightMargin = AppUtils.dpToPx(this.marginDp, this.context);

        this.leftBadge.setLayoutParams(this.leftParams);
        this.rightBadge.setLayoutParams(this.rightParams);
    }
}
