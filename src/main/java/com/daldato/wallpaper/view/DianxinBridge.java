package com.daldato.wallpaper.view;

import android.webkit.JavascriptInterface;

import com.daldato.launcher.exported.AppConfig;
import com.daldato.launcher2.util.UrlBuilder;

/**
 * The "dianxin" object of the preloaded hot page, shown after the network page timed out: the page
 * asks through it to try the network page again.
 */
class DianxinBridge {
    final DXWebViewFragment fragment;

    DianxinBridge(DXWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @JavascriptInterface
    public void reload() {
        if (fragment.getActivity() == null) {
            return;
        }
        final String url = UrlBuilder.appendCommonParams(fragment.getActivity(), AppConfig.getHomeUrl());
        fragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (fragment.getWebView() != null) {
                    fragment.getWebView().loadUrl(url);
                }
            }
        });
    }
}
