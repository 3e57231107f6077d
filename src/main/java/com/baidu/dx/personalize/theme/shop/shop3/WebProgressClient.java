package com.baidu.dx.personalize.theme.shop.shop3;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Mirrors page load progress. 8 is View.GONE and 0 is View.VISIBLE, so the bar hides at 100 and
 * reappears below it.
 */
class WebProgressClient extends WebChromeClient {
    
    final ThemeShopV2ThemeTwoCodeActivity activity;
    
    WebProgressClient(ThemeShopV2ThemeTwoCodeActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onProgressChanged(WebView webview, int i) {
        activity.progressBar.setProgress(i);
        if (i >= 100) {
            activity.progressBar.setVisibility(8);
            activity.progressContainer.setVisibility(8);
        } else {
            activity.progressContainer.setVisibility(0);
            activity.progressBar.setVisibility(0);
        }
    }
    
}
