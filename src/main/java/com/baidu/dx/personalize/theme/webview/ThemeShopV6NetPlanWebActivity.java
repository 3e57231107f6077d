/*
 * Shows a web page in a full-screen activity; the URL and header title arrive as intent extras.
 * onCreate reads the extras and binds the header, progress views and WebView, then configures the
 * WebView and loads the page. The back key steps back through the page's history before leaving
 * the activity.
 */
package com.baidu.dx.personalize.theme.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.baidu.dx.personalize.R;
import com.nd.hilauncherdev.framework.view.commonview.HeaderView;
import com.nd.hilauncherdev.kitset.util.UrlUtils2;

public class ThemeShopV6NetPlanWebActivity extends Activity {
    View progressLayout;
    ProgressBar progressBar;
    public WebView webView;
    private HeaderView headerView;
    private String postUrl = "";
    private String postTitle = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.theme_shop_v6_netplan_web_activity);
        Intent inIntent = getIntent();
        // A missing extra becomes an empty string, so later code never sees null for the URL or
        // title.
        this.postUrl = (inIntent.getStringExtra("postUrl") == null ? "" :
                inIntent.getStringExtra("postUrl"));
        this.postTitle = (inIntent.getStringExtra("postTitle") == null ? "" :
                inIntent.getStringExtra("postTitle"));
        this.progressLayout = this.findViewById(R.id.web_progress_bar_fl);
        this.progressBar = (ProgressBar) this.findViewById(R.id.web_progress_bar);
        this.webView = (WebView) this.findViewById(R.id.theme_list_content);
        this.headerView = (HeaderView) findViewById(R.id.headerView);
        this.headerView.setTitle(this.postTitle);
        this.headerView.setGoBackListener(new NetPlanHeaderListener(this));
        this.initWebView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean rValue = false;
        // Key code 4 is KEYCODE_BACK. While the WebView has history, back goes one page back and
        // the event is consumed; otherwise the default handling runs.
        if (4 == keyCode && this.webView.canGoBack()) {
            this.webView.goBack();
            rValue = true;
        } else
            rValue = super.onKeyDown(keyCode, event);
        return rValue;
    }

    private void loadUrl() {
        this.webView.setVisibility(View.VISIBLE);
        // Only a URL accepted by UrlUtils2.isValidUrl is loaded. Otherwise the WebView is shown
        // with nothing in it, for example when the extra was missing and postUrl is empty.
        if (UrlUtils2.isValidUrl(this.postUrl)) {
            this.postUrl = new StringBuffer(this.postUrl).toString();
            this.webView.loadUrl(this.postUrl);
        }
    }

    @SuppressWarnings("deprecation")
    private void initWebView() {
        // The shared setup runs first, so the settings below override whatever it chose.
        UrlUtils2.setupWebView(this.webView);
        WebSettings settings = this.webView.getSettings();

        // JavaScript stays off while DOM storage and plugins are turned on; the plugin setting is
        // a deprecated API, hence the suppression on this method.
        settings.setJavaScriptEnabled(false);
        settings.setLightTouchEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setPluginsEnabled(true);

        this.webView.setWebChromeClient(new NetPlanChromeClient(this));
        this.webView.setWebViewClient(new ThemeShopV6NetPlanWebClient(this));
        // Loading comes last, after both clients are set, so they see the load from its start.
        this.loadUrl();
    }
}
