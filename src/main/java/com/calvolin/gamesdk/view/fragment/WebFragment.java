/*
 * Displays a web page named in the fragment arguments, with session_id and src=sdk appended to its
 * URL. The view is inflated once, and half a second after the view is created the web view is set
 * up and starts loading. The web view stays hidden until the page reports 100% progress. With
 * is_open_in_app set, links to the page's own host stay in the view and links to other hosts go to
 * an ACTION_VIEW intent. Back defers to the activity, and close finishes the activity.
 */
package com.calvolin.gamesdk.view.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calvolin.gamesdk.QMYXSDK;
import com.calvolin.gamesdk.base.BaseFragment;
import com.calvolin.gamesdk.javascript.JSHandleEvent;
import com.calvolin.gamesdk.util.ResourceUtils;
import com.calvolin.gamesdk.util.UrlUtils;

import java.util.HashMap;

public class WebFragment extends BaseFragment {

    WebView webView;
    View progressBar;
    String url;
    private String title;
    private RelativeLayout headerLayout;
    private boolean showHeader;

    private boolean openInApp = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            Bundle bundle = getArguments();
            // Requires arguments that carry url. need_head_view defaults to true and
            // is_open_in_app defaults to false.
            url = bundle.getString("url");
            title = bundle.getString("title");
            showHeader = bundle.getBoolean("need_head_view", true);

            HashMap<String, String> params = new HashMap<>();
            params.put("session_id", QMYXSDK.getDefault().getSessionId());
            params.put("src", "sdk");
            // The session id is appended only when the view is first built, so a later change of
            // session does not reach this page's URL.
            url = UrlUtils.appendParams(url, params);

            openInApp = bundle.getBoolean("is_open_in_app", false);

            rootView = inflater.inflate(ResourceUtils.getResourceId("qmyx_17168_webview", "layout"), null);
            webView = (WebView) rootView.findViewById(ResourceUtils.getResourceId("web_view", "id"));
            // Kept hidden until ProgressChromeClient sees 100, which is the only place that makes
            // it visible.
            webView.setVisibility(View.GONE);
            headerLayout = (RelativeLayout) rootView.findViewById(ResourceUtils.getResourceId("header_nav", "id"));
            if (showHeader)
                headerLayout.setVisibility(View.VISIBLE);
            else
                headerLayout.setVisibility(View.GONE);

            progressBar = rootView.findViewById(ResourceUtils.getResourceId("pb", "id"));
            ImageView backView = (ImageView) rootView.findViewById(ResourceUtils.getResourceId("btn_left", "id"));
            String contractName = getResources().getString(ResourceUtils.getResourceId("qmyx_17168_user_protocol_s", "string"));
            ImageView closeButton = (ImageView) rootView.findViewById(ResourceUtils.getResourceId("iv_close", "id"));
            // OneClickLoginFragment opens the protocol page with this same string as its title, so
            // that page shows only the back button.
            if (contractName.equals(title)) {
                closeButton.setVisibility(View.GONE);
            }

            backView.setOnClickListener(new BackListener(this));
            closeButton.setOnClickListener(new CloseListener(this));
            super.onCreateView(inflater, container, savedInstanceState);
        }
        return rootView;
    }

    @Override public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        setTitle(title);
        // The Handler is made on the main thread, so the web view is configured and loaded there
        // after the 500 ms delay.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Left within the half second: the web view is already destroyed.
                if (!isAdded())
                    return;
                if (!TextUtils.isEmpty(url)) {
                    webView.setVerticalScrollBarEnabled(false);
                    webView.setHorizontalScrollBarEnabled(false);
                    webView.getSettings().setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
                    webView.getSettings().setLoadWithOverviewMode(true);
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.getSettings().setDefaultTextEncodingName("utf-8");
                    // Pages loaded in this view can call JSHandleEvent methods through the name
                    // clientInterface.
                    webView.addJavascriptInterface(new JSHandleEvent(context), "clientInterface");

                    // Without a WebViewClient, the WebView hands link navigation to the system, so
                    // only the in-app mode keeps same-host links in this view.
                    if (openInApp) {
                        webView.setWebViewClient(new InAppWebViewClient(WebFragment.this));
                    }

                    webView.setWebChromeClient(new ProgressChromeClient(WebFragment.this));
                    webView.loadUrl(url);
                } else {
                    // With no URL nothing loads, so the progress bar is hidden and the web view
                    // stays gone.
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }
        }, 500);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy; child views are removed before destroy releases the web
        // view.
        webView.removeAllViews();
        webView.destroy();
    }

    private static final class BackListener implements View.OnClickListener {
        final WebFragment fragment;

        BackListener(WebFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onClick(View v) {
            fragment.getBaseActivity().onBackPressed();
        }
    }

    private static final class CloseListener implements View.OnClickListener {
        final WebFragment fragment;

        CloseListener(WebFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onClick(View v) {
            fragment.getBaseActivity().finish();
        }
    }

    private static final class InAppWebViewClient extends WebViewClient {

        final WebFragment fragment;

        InAppWebViewClient(WebFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * The host is compared against the URL with its params appended, which leaves the host
         * unchanged. Two URLs with no host compare equal through TextUtils.equals and load here.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView webview, String url) {
            // Only links on the opened page's host stay in this view, which carries the
            // clientInterface bridge; links to other sites open in the browser.
            if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(fragment.url).getHost())) {
                webview.loadUrl(url);
            } else {
                webview.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
            // Returning true in both branches means this client handles every navigation itself,
            // so the WebView does not load the link on its own.
            return true;
        }
    }

    private static final class ProgressChromeClient extends WebChromeClient {

        final WebFragment fragment;

        ProgressChromeClient(WebFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onProgressChanged(WebView webview, int newProgress) {
            // Only the final report of 100 swaps the progress bar for the web view; intermediate
            // values change nothing.
            if (newProgress == 100) {
                fragment.progressBar.setVisibility(View.GONE);
                fragment.webView.setVisibility(View.VISIBLE);
            }
        }
    }
}
