package com.nd.hilauncherdev.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.kitset.util.BuildUtils;
import com.solvelia.ad.AdvertSDKManager;

/**
 * 广告页面浏览器: 打开广告的链接, 页面发起的下载交给DownloadStarter
 */
public class AdvertSDKBrowserActivity extends Activity implements View.OnClickListener {

    /** 当前广告与关闭后要打开的页面, 由AdvertManager.openBrowser设置 */
    public static AdvertSDKManager.AdvertInfo advertInfo;
    public static Intent forwardIntent;

    WebView webView;
    TextView titleView;
    ImageView backButton;
    ImageView forwardButton;
    boolean titleReceived;

    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_advert_sdk_browser);
        url = getIntent().getStringExtra("url");

        titleView = (TextView) findViewById(R.id.top_panel_title);
        backButton = (ImageView) findViewById(R.id.advert_sdk_browser_retreat_image);
        forwardButton = (ImageView) findViewById(R.id.advert_sdk_browser_advance_image);
        findViewById(R.id.top_pannel_back).setOnClickListener(this);
        findViewById(R.id.advert_sdk_browser_retreat).setOnClickListener(this);
        findViewById(R.id.advert_sdk_browser_advance).setOnClickListener(this);
        findViewById(R.id.advert_sdk_browser_home).setOnClickListener(this);
        findViewById(R.id.advert_sdk_browser_open_browser).setOnClickListener(this);

        webView = (WebView) findViewById(R.id.ad_webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new BrowserChromeClient(this, (ProgressBar) findViewById(R.id.browser_web_progressbar)));
        webView.setDownloadListener(new DownloadStarter(this));

        boolean online = BuildUtils.isNetworkAvailable(this);
        findViewById(R.id.advert_sdk_browser_nonetwork).setVisibility(online ? View.GONE : View.VISIBLE);
        webView.setVisibility(online ? View.VISIBLE : View.GONE);
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_pannel_back) {
            close();
        } else if (id == R.id.advert_sdk_browser_retreat) {
            if (webView.canGoBack()) {
                webView.goBack();
            }
        } else if (id == R.id.advert_sdk_browser_advance) {
            if (webView.canGoForward()) {
                webView.goForward();
            }
        } else if (id == R.id.advert_sdk_browser_home) {
            if (url != null) {
                webView.loadUrl(url);
            }
        } else if (id == R.id.advert_sdk_browser_open_browser) {
            String current = webView.getUrl() != null ? webView.getUrl() : url;
            if (current != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(current));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            close();
        }
    }

    /** 关闭页面, 有后续页面时打开它 */
    private void close() {
        if (forwardIntent != null) {
            startActivity(forwardIntent);
            forwardIntent = null;
        }
        finish();
    }

    /** 下载已交给下载服务 */
    void onDownloadStarted() {
        Toast.makeText(this, R.string.advert_download_started, Toast.LENGTH_SHORT).show();
    }
}
