package com.nd.hilauncherdev.shop.shop6.webview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nd.hilauncherdev.kitset.util.UrlUtils2;

/**
 * Keeps web links inside the campaign page; other links (market, tel, ...) go to the app that
 * handles them.
 */
class CampaignWebViewClient extends WebViewClient {

    final ThemeShopV6WebActivityForCampaign activity;

    CampaignWebViewClient(ThemeShopV6WebActivityForCampaign activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (UrlUtils2.isValidUrl(url)) {
            view.loadUrl(url);
            return true;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.progressContainer.setVisibility(View.GONE);
    }
}
