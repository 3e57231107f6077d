package com.nd.hilauncherdev.menu.personal;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Keeps the recharge record's links in its web view; shows the message view when the page fails. */
class RechargeWebViewClient extends WebViewClient {

    final PersonalRechargeRecordActivity activity;

    RechargeWebViewClient(PersonalRechargeRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        view.setVisibility(View.GONE);
        activity.messageView.setVisibility(View.VISIBLE);
    }
}
