package com.calvolin.gamesdk.view.fragment;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class WebFragment$5 extends WebChromeClient {

    final WebFragment webFragment;

    WebFragment$5(WebFragment webfragment) {
        super();
        webFragment = webfragment;
    }

    public final void onProgressChanged(WebView webview, int i) {
        if (i == 100) {
            webFragment.progressBar.setVisibility(View.GONE);
            webFragment.webView.setVisibility(View.VISIBLE);
        }
    }
}
