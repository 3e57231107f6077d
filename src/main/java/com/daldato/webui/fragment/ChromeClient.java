package com.daldato.webui.fragment;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** Passes the page's progress and title to the fragment. */
class ChromeClient extends WebChromeClient {

    private final WebUIFragment fragment;

    ChromeClient(WebUIFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        fragment.onProgressChanged(newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        fragment.onPageReceived(view, title);
        fragment.onFragmentTitle(title);
    }
}
