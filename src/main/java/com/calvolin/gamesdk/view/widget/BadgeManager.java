/*
 * Wraps one FloatLogoItem and saves whether its badge is showing under the preference key "logo",
 * so a badge shown earlier is restored when a new manager is built. show and hide write the flag
 * and then change the item, while refreshState and isBadgeShown only read the item's current
 * state.
 */
package com.calvolin.gamesdk.view.widget;

import android.content.Context;
import android.view.View;

import com.calvolin.gamesdk.helper.SharePreferencesHelper;

/**
 * 提示红点管理器，处理红点的显示和隐藏
 */
public final class BadgeManager {
    private Context context;
    private FloatLogoItem badge;

    public BadgeManager(Context context) {
        this.context = context;
        this.badge = new FloatLogoItem(this.context);
        // Only the shown flag is saved, not the side, so a restored badge always appears on the
        // right.
        if (SharePreferencesHelper.readBoolean(this.context, "logo")) {
            this.badge.switchBadge(false);
        }
    }

    public final void dock(boolean toRight) {
        this.badge.dock(toRight);
    }

    public final void reset() {
        this.badge.reset();
    }

    public final void show(boolean onLeft) {
        SharePreferencesHelper.write(this.context, true, "logo");
        this.badge.switchBadge(onLeft);
    }

    public final void hide() {
        SharePreferencesHelper.write(this.context, false, "logo");
        this.badge.hideBadges();
    }

    public final FloatLogoItem getBadge() {
        return this.badge;
    }

    /**
     * Changes the whole item's visibility, and leaves the saved flag and isBadgeShown untouched.
     */
    public final void setVisibility(int visibility) {
        this.badge.setVisibility(visibility);
    }

    public final void setOnClickListener(View.OnClickListener listener) {
        this.badge.setOnClickListener(listener);
    }

    public final void setOnTouchListener(View.OnTouchListener listener) {
        this.badge.setOnTouchListener(listener);
    }

    /**
     * Moves a badge that is already shown to the given side. It does nothing when both badges are
     * hidden, so it never reveals a hidden badge.
     */
    public final void refreshState(boolean onLeft) {
        if (this.badge.isBadgeShow()) {
            this.badge.switchBadge(onLeft);
        }
    }

    public final boolean isBadgeShown() {
        return this.badge.isBadgeShow();
    }
}
