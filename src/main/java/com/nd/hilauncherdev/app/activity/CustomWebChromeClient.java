package com.nd.hilauncherdev.app.activity;

import android.view.View;

import com.baidu.dx.notify.R;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * Drives the custom web view's progress bar and forward button from load progress. Nothing is
 * changed when the view has no progress bar.
 */
class CustomWebChromeClient extends WebChromeClient {
    final CustomWebView view;

    CustomWebChromeClient(CustomWebView view) {
        this.view = view;
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        if (view.progressBar != null) {
            // Any value below 100 shows the bar with that value. Reaching 100 hides the bar with
            // GONE, so it frees its layout space, and then refreshes the forward button if one
            // exists.
            if (newProgress != 100) {
                view.progressBar.setVisibility(View.VISIBLE);
                view.progressBar.setProgress(newProgress);
            } else {
                view.progressBar.setVisibility(View.GONE);
                if (view.forwardButton != null) {
                    if (view.canGoForward()) {
                        view.forwardButton
                                .setImageResource(R.drawable.webview_right_button);
                    } else {
                        view.forwardButton
                                .setImageResource(R.drawable.webview_right_button);
                    }
                }
            }
        }
        // The superclass is called after the views are updated and on every path.
        super.onProgressChanged(webView, newProgress);
    }
}
