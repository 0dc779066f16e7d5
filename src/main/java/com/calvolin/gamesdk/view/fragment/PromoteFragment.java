/*
 * Shows a promotion page in a WebView, with a title, a confirm button and a close icon. The
 * WebView and the confirm button stay hidden behind a progress view until the page reports full
 * progress. Both the confirm button and the close icon store the promotion's id and the current
 * time in shared preferences, then finish the activity. Links tapped inside the page open in the
 * same WebView, and the back key steps through its history.
 */
package com.calvolin.gamesdk.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvolin.gamesdk.base.BaseFragment;
import com.calvolin.gamesdk.helper.SharePreferencesHelper;
import com.calvolin.gamesdk.util.AppUtils;
import com.calvolin.gamesdk.util.ResourceUtils;

public class PromoteFragment extends BaseFragment
{

    private TextView titleView;
    private String url;
    private String title;
    private WebSettings webSettings;
    WebView webView;
    View progressBar;
    TextView confirmButton;
    /**
     * Id of the promotion on screen, read from the "index" argument.
     */
    int adId;

    @Override
	public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        title = args.getString("title");
        url = args.getString("url");
        // Arguments must carry "title", "url" and "index". index is the id of the promotion written
        // to prefs when it is dismissed.
        adId = args.getInt("index");
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        if (rootView == null) {
        	if (AppUtils.isLandscape()) {
				rootView = inflater.inflate(ResourceUtils.getResourceId("qmyx_17168_promote_dialoge_h", "layout"), null);
			}else {
				rootView = inflater.inflate(ResourceUtils.getResourceId("qmyx_17168_promote_dialoge_v", "layout"), null);
			}
            webView = (WebView)rootView.findViewById(ResourceUtils.getResourceId("web_view", "id"));
            // Hidden, with the progress view shown instead, until loading reaches 100, so a
            // half-loaded page is never displayed.
            webView.setVisibility(View.GONE);
            progressBar = rootView.findViewById(ResourceUtils.getResourceId("pb", "id"));
            progressBar.setVisibility(View.VISIBLE);
            titleView = (TextView)rootView.findViewById(ResourceUtils.getResourceId("tv_title", "id"));
            confirmButton = (TextView) rootView.findViewById(ResourceUtils.getResourceId("tv_confirm", "id"));
            // Confirm appears together with the page, in onProgressChanged.
            confirmButton.setVisibility(View.GONE);
            confirmButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Remember the dismissed promotion and when it was dismissed
					SharePreferencesHelper.write(activity, adId, "ad_promote_id");
					SharePreferencesHelper.write(activity, System.currentTimeMillis(), "ad_promote_ignore_time");
					activity.finish();				}
			});
            ImageView closeView = (ImageView) rootView.findViewById(ResourceUtils.getResourceId("iv_close", "id"));
            closeView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Same record as confirm, so both controls dismiss the promotion the same way.
					// This one finishes through getBaseActivity().
					SharePreferencesHelper.write(activity, adId, "ad_promote_id");
					SharePreferencesHelper.write(activity, System.currentTimeMillis(), "ad_promote_ignore_time");
					getBaseActivity().finish();
				}
			});
            webSettings = webView.getSettings();
            webView.loadUrl(url);
            // Cached content is used whenever it exists, even if expired, and the network is used
            // only otherwise.
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setSupportZoom(true);
            
            webSettings.setDomStorageEnabled(true);  
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);  
            webView.getSettings().setDatabaseEnabled(true);  
            // The page's database and app cache live in private app directories, which getDir
            // creates if they are absent.
            String dir = getActivity().getDir("database", Context.MODE_PRIVATE).getPath();  
            webView.getSettings().setDatabasePath(dir);  
            // 启用WebView缓存  
            webView.getSettings().setAppCacheEnabled(true);  
            String appCacheDir = getActivity().getDir("cache", Context.MODE_PRIVATE).getPath();  
            webView.getSettings().setAppCachePath(appCacheDir);
            webView.getSettings().setAllowFileAccess(true);
            webView.setWebChromeClient(new WebChromeClient()
            {
            	@Override
            	public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedDatabaseSize,
            			long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
            		// Every quota request is granted 5 MiB, since 5242880 = 5 × 1024 × 1024 bytes.
            		quotaUpdater.updateQuota(5242880L);
            	}
                @Override
                public void onProgressChanged(WebView view, int newProgress)
                {
                    // Only the value 100 reveals the page and the confirm button. Lower progress
                    // values change nothing.
                    if (newProgress == 100)
                    {
                        progressBar.setVisibility(View.GONE);
                        confirmButton.setVisibility(View.VISIBLE);
                        webView.setVisibility(View.VISIBLE);
                    }
                }
            });
            webView.requestFocusFromTouch();
            webView.setWebViewClient(new WebViewClient()
            {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String urls)
                {
                    // Every link is loaded in this same WebView, and returning true keeps it from
                    // going to another app.
                    view.loadUrl(urls);
                    return true;
                }
            });
            
            
            webView.setOnKeyListener(new View.OnKeyListener() {

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					// Back's key-down steps once through the WebView's history. On the first page,
					// and for the key-up, the event is passed on.
					if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
						webView.goBack();
						return true;
					}
					return false;
				}
			});
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // title comes from the arguments read in onCreate. It is set here because titleView exists
        // only after onCreateView.
        titleView.setText(title);
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Child views are removed before destroy, and the WebView is released together with the
        // fragment.
        webView.removeAllViews();
        webView.destroy();
    }
}
