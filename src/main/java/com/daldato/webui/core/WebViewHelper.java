package com.daldato.webui.core;

import android.os.Bundle;
import android.webkit.WebView;

import com.daldato.webui.core.controller.WebViewController;
import com.daldato.webui.session.SessionCache;
import com.daldato.webui.util.WebUICallback;

/** Keeps a fragment's web view controller and session cache. */
public class WebViewHelper {

    private final SessionCache sessionCache = new SessionCache();

    private WebViewController controller;

    public WebViewHelper(WebUICallback callback) {
    }

    public void attach(WebView webView) {
        controller = new WebViewController(webView);
    }

    public void saveState(Bundle outState) {
        sessionCache.saveState(outState);
    }

    public void restoreState(Bundle savedState) {
        sessionCache.restoreState(savedState);
    }

    public void destroy() {
        sessionCache.clear();
        controller = null;
    }

    public SessionCache getSessionCache() {
        return sessionCache;
    }

    public WebViewController getWebViewController() {
        return controller;
    }
}
