/*
 * Reacts to a WebView load error by posting a ShowErrorViewRunnable to the activity's handler, so
 * the switch to the error layout runs through that handler instead of directly inside the WebView
 * callback.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ErrorWebViewClient extends WebViewClient {
    final ThemeShopV2ThemeTwoCodeActivity activity;

    ErrorWebViewClient(ThemeShopV2ThemeTwoCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        this.activity.handler.post(new ShowErrorViewRunnable(this));
    }
}
