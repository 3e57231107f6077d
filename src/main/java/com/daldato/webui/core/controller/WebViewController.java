package com.daldato.webui.core.controller;

import android.webkit.WebView;

/** Drives the page shown in a web view. */
public class WebViewController {

    private final WebView webView;

    public WebViewController(WebView webView) {
        this.webView = webView;
    }

    public void reload() {
        webView.reload();
    }
}
