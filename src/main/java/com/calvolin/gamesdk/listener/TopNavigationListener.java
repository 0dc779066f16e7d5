package com.calvolin.gamesdk.listener;

import android.view.View;

/**
 * BUNDLE_TITLE and KeyData.TITLE are both the key "title", so either constant reads the same
 * entry.
 */
public abstract interface TopNavigationListener {
    public static final String BUNDLE_TITLE = "title";

    public void setNavigationTitle(String paramTitle);

    public void showNavigation(boolean paramBoolean);

    public void setRightButton(int paramInt, View.OnClickListener onClick);

    public void showRightButton();

    public void hideRightButton();
}
