/*
 * Feeds WebView load progress into the two-code screen's progress bar and switches the bar and its
 * container between shown and gone.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Mirrors page load progress: the bar hides at 100 and
 * reappears below it.
 */
class WebProgressClient extends WebChromeClient {
    
    final ThemeShopV2ThemeTwoCodeActivity activity;
    
    WebProgressClient(ThemeShopV2ThemeTwoCodeActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onProgressChanged(WebView webView, int i) {
        // The value is written before the visibility checks, so a bar made visible again already
        // shows the new progress.
        activity.progressBar.setProgress(i);
        // Values above 100 are treated the same as 100.
        if (i >= 100) {
            activity.progressBar.setVisibility(View.GONE);
            activity.progressContainer.setVisibility(View.GONE);
        } else {
            activity.progressContainer.setVisibility(View.VISIBLE);
            activity.progressBar.setVisibility(View.VISIBLE);
        }
    }
    
}
