/*
 * Replaces the web content with the error layout: it hides the description and the WebView, and
 * shows errorLayout if it exists. ErrorWebViewClient posts this after a load error.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.view.View;

class ShowErrorViewRunnable implements Runnable {
    final ErrorWebViewClient client;

    ShowErrorViewRunnable(ErrorWebViewClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        this.client.activity.webDesc.setVisibility(View.GONE);
        this.client.activity.webView.setVisibility(View.GONE);
        if (this.client.activity.errorLayout != null) {
            this.client.activity.errorLayout.setVisibility(View.VISIBLE);
        }

    }
}
