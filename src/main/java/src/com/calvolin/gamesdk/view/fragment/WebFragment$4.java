package com.calvolin.gamesdk.view.fragment;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebFragment$4 extends WebViewClient {

    final WebFragment webFragment;

    WebFragment$4(WebFragment webfragment) {
        super();
        webFragment = webfragment;
    }

    public final boolean shouldOverrideUrlLoading(WebView webview, String s) {
        webview.loadUrl(s);
        return true;
    }
}
