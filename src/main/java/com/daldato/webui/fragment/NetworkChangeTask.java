package com.daldato.webui.fragment;

import android.net.NetworkInfo;
import android.webkit.WebView;

/** Once the network is back, leaves the error page for the page that failed. */
class NetworkChangeTask implements Runnable {

    private final WebUIFragment fragment;
    private final NetworkInfo info;

    NetworkChangeTask(WebUIFragment fragment, NetworkInfo info) {
        this.fragment = fragment;
        this.info = info;
    }

    public void run() {
        WebView webView = fragment.getWebView();
        if (webView != null && info.isConnected() && fragment.isErrorPage(webView.getUrl())
                && fragment.getCurrentUrl() != null) {
            webView.loadUrl(fragment.getCurrentUrl());
        }
    }
}
