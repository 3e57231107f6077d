/*
 * On any load error in the two-code screen's WebView, posts a ShowErrorViewRunnable to the
 * activity's handler.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebErrorClient extends WebViewClient {
    
    final ThemeShopV2ThemeTwoCodeActivity activity;
    
    WebErrorClient(ThemeShopV2ThemeTwoCodeActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onReceivedError(WebView webView, int i, String s, String failingUrl) {
        // Only the failure itself is used; the error code, description and URL are ignored.
        activity.handler.post(new ShowErrorViewRunnable(this));
    }
    
}
