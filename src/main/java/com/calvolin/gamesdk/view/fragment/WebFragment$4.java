package com.calvolin.gamesdk.view.fragment;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebFragment$4 extends WebViewClient {

    final WebFragment webFragment;

    WebFragment$4(WebFragment webfragment) {
        super();
        webFragment = webfragment;
    }

    public final boolean shouldOverrideUrlLoading(WebView webview, String s) {
        // Only links on the opened page's host stay in this view, which carries the
        // clientInterface bridge; links to other sites open in the browser.
        if (TextUtils.equals(Uri.parse(s).getHost(), Uri.parse(webFragment.url).getHost())) {
            webview.loadUrl(s);
        } else {
            webview.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(s)));
        }
        return true;
    }
}
