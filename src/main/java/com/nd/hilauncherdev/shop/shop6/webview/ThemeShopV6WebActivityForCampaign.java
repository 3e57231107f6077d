/*
 * Full-screen web page for a campaign: the launching Intent supplies the URL and header title as
 * the postUrl and postTitle extras. onCreate binds the layout views and sets the header, then
 * configureWebView applies settings, attaches the chrome and page clients and only then calls
 * loadContent, so the first request already goes through those clients. The back key walks the
 * WebView's history before falling back to default handling.
 */
package com.nd.hilauncherdev.shop.shop6.webview;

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

public class ThemeShopV6WebActivityForCampaign extends Activity {

    ProgressBar progressBar;
    View progressContainer;
    public WebView webView;

    private HeaderView header;

    private String postUrl = "";
    private String postTitle = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
        setContentView(R.layout.theme_shop_v6_netplan_web_activity);

        Intent intent = getIntent();
        // A missing extra becomes an empty string, so later code never sees null; an empty URL
        // then fails the validity check and nothing is loaded.
        postUrl = intent.getStringExtra("postUrl") == null ? "" : intent.getStringExtra("postUrl");
        postTitle = intent.getStringExtra("postTitle") == null ? "" : intent.getStringExtra("postTitle");

        progressContainer = findViewById(R.id.web_progress_bar_fl);
        progressBar = (ProgressBar) findViewById(R.id.web_progress_bar);
        webView = (WebView) findViewById(R.id.theme_list_content);
        header = (HeaderView) findViewById(R.id.headerView);
        header.setTitle(postTitle);
        header.setGoBackListener(new CampaignHeaderListener(this));

        configureWebView();

    }

    /**
     * The WebView is made visible even when UrlUtils2 rejects the URL, which leaves it blank.
     */
    private void loadContent() {
        webView.setVisibility(View.VISIBLE);
        if (UrlUtils2.isValidUrl(postUrl)) {
            StringBuffer url = new StringBuffer(postUrl);
            webView.loadUrl(url.toString());
        }
    }

    private void configureWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true); // 支持缩放
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false); // 多窗口
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);

        webSettings.setGeolocationEnabled(true);
        // Passing Long.MAX_VALUE sets no practical cap on the app cache here.
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        webView.setWebChromeClient(new CampaignChromeClient(this));
        webView.setWebViewClient(new CampaignWebViewClient(this));
        loadContent();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back is consumed only while the page has history to return to; otherwise the key goes to
        // the Activity's default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }
}
