/*
 * Shows an HTML splash advert in a web view by revealing the activity's skip button, binding the
 * view to the advert with an intent built by the activity, and then loading its content.
 */
package com.nd.android.pandahome2.manage.shop;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.solvelia.ad.AdvertSDKManager.AdvertInfo;
import com.nd.hilauncherdev.sdk.AdvertManager;

class SplashWebRunnable implements Runnable{
    final ThemeShopMainActivity activity;

    private final WebView webView;
    private final AdvertInfo advertInfo;

    SplashWebRunnable(ThemeShopMainActivity shopActivity, WebView splashWeb, AdvertInfo advertInfo) {
        super();
        activity = shopActivity;
        webView = splashWeb;
        this.advertInfo = advertInfo;
    }
    @Override
    public void run() {
        activity.skipButton.setVisibility(View.VISIBLE);
        AdvertManager.bindWebView(activity, webView, advertInfo, activity.createPersonalizeIntent());
        webView.setVisibility(View.VISIBLE);
        // The URL wins over inline HTML when both are set; with neither, the view is shown but
        // nothing is loaded into it.
        if(!TextUtils.isEmpty(advertInfo.h5Url)){
            webView.loadUrl(advertInfo.h5Url);
        }else if(!TextUtils.isEmpty(advertInfo.h5Data)){
            webView.loadData(advertInfo.h5Data, "text/html", "UTF-8");
        }

    }
}
