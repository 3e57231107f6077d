package com.daldato.webui.fragment;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Passes the page's loading events to the fragment; a failed load shows the error page. */
class ViewClient extends WebViewClient {

    private final WebUIFragment fragment;

    ViewClient(WebUIFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        fragment.onPageStarted(url);
        fragment.onFragmentUrl(url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        fragment.onPageFinished(url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return fragment.shouldInterceptUrl(url) || fragment.shouldOverrideUrl(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        fragment.showErrorPage(errorCode);
    }
}
