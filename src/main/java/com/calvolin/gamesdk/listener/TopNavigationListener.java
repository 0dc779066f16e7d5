/*
 * Lets content drive a host's top bar: title, visibility, and a right button set from a resource
 * id and click listener.
 */
package com.calvolin.gamesdk.listener;

import android.view.View;

public interface TopNavigationListener {
    public static final String BUNDLE_TITLE = "title";

    public void setNavigationTitle(String title);

    public void showNavigation(boolean isShow);

    public void setRightButton(int resId, View.OnClickListener listener);

    public void showRightButton();

    public void hideRightButton();
}
