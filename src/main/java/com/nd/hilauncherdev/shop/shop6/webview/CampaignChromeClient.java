package com.nd.hilauncherdev.shop.shop6.webview;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the page's loading progress in the bar under the header; the bar goes away at 100.
 */
class CampaignChromeClient extends WebChromeClient {

    final ThemeShopV6WebActivityForCampaign activity;

    CampaignChromeClient(ThemeShopV6WebActivityForCampaign activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.progressBar.setProgress(newProgress);
        activity.progressContainer.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
    }
}
