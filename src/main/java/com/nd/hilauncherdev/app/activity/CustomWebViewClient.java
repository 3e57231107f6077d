/*
 * Keeps every link inside the same WebView, because shouldOverrideUrlLoading returns false. The
 * page start and finish callbacks only defer to WebViewClient's default behaviour.
 */
package com.nd.hilauncherdev.app.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class CustomWebViewClient extends WebViewClient{

    final CustomWebView webView;

    CustomWebViewClient(CustomWebView webView){
        this.webView=webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }
}
