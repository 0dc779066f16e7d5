/*
 * Lets JavaScript in a web page act on the held activity: hide the soft keyboard, go back, or open
 * a QQ chat through ToolsUtils.connectQQ.
 */
package com.calvolin.gamesdk.javascript;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;

import com.calvolin.gamesdk.utils.ToolsUtils;

public class JSHandleEvent {

    private Activity mActivity;

    public JSHandleEvent(Activity activity) {
        this.mActivity = activity;
    }

    @JavascriptInterface
    public void onBackPressed() {
        // The keyboard is hidden first. The back press is posted to the UI thread because
        // JavaScript interface calls arrive on a background thread, not the main one.
        hideSoftKeyBoard();
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity.onBackPressed();
            }
        });
    }

    @JavascriptInterface
    public void connectQQ(String qq) {
        ToolsUtils.connectQQ(mActivity, qq);
    }

    @JavascriptInterface
    public void hideSoftKeyBoard() {
        InputMethodManager imm = (InputMethodManager)
                mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Nothing happens when no view has focus, since the window token comes from the focused
        // view.
        if (imm.isActive() && mActivity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(),
                    0);
        }
    }
}
