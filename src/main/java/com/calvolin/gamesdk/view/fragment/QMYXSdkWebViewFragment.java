/*
 * Shows a web page whose URL and title come from the fragment arguments url and title, as set by
 * the register screen's protocol link. The view is inflated once per instance. onViewCreated sets
 * the navigation title and, after a 500 ms delay posted on a Handler, loads the URL and hides the
 * progress view.
 */
package com.calvolin.gamesdk.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.calvolin.gamesdk.base.BaseFragment;
import com.calvolin.gamesdk.utils.ViewUtils;

/**
 * 前往网页页面
 *
 */
public class QMYXSdkWebViewFragment extends BaseFragment {

    private String mURL;
    private String mTitle;

    private WebView mWebView;

    private View mLoadState;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read only on first inflation; a missing bundle throws here.
        if (null == mView) {
            Bundle bundle = getArguments();
            mURL = bundle.getString("url");
            mTitle = bundle.getString("title");
            mView = inflater.inflate(ViewUtils.getResourceId("qmyx_17168_webview", "layout"), null);

            mWebView = (WebView) mView.findViewById(ViewUtils.getResourceId("web_view", "id"));

            mLoadState = mView.findViewById(ViewUtils.getResourceId("pb", "id"));

            super.onCreateView(inflater, container, savedInstanceState);
        }

        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setNavigationTitle(mTitle);

        // new Handler() uses the looper of the thread running onViewCreated. The progress view is
        // hidden as soon as loadUrl is called, not when the page finishes loading.
        new Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        loadUrl();
                        mLoadState.setVisibility(View.INVISIBLE);
                    }
                }
                , 500
        );
    }

    private void loadUrl() {

        // A null or empty URL leaves the WebView blank and its settings untouched.
        if (!TextUtils.isEmpty(mURL)) {

            mWebView.setVerticalScrollBarEnabled(false);
            mWebView.setHorizontalScrollBarEnabled(false);
            // Settings are applied just before loading, JavaScript included, with UTF-8 as the
            // default text encoding.
            mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            mWebView.getSettings().setLoadWithOverviewMode(true);
            mWebView.getSettings().setJavaScriptEnabled(true);  //允许JS代码自动运行
            mWebView.getSettings().setDefaultTextEncodingName("utf-8");
            mWebView.loadUrl(mURL);
        }
    }
}
