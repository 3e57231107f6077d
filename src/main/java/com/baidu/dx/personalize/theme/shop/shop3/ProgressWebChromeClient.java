/*
 * Mirrors the WebView's load progress in the activity's progress bar. Below 100 the bar and its
 * container are shown. At 100 both are hidden, and a later load reporting lower progress makes
 * them visible again.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressWebChromeClient extends WebChromeClient {
    final ThemeShopV2ThemeTwoCodeActivity activity;

    ProgressWebChromeClient(ThemeShopV2ThemeTwoCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        this.activity.progressBar.setProgress(progress);
        if (progress >= 100) {
            this.activity.progressBar.setVisibility(View.GONE);
            this.activity.progressContainer.setVisibility(View.GONE);
        } else {
            this.activity.progressContainer.setVisibility(View.VISIBLE);
            this.activity.progressBar.setVisibility(View.VISIBLE);
        }

    }
}
