package com.solvelia.ad;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * Shows an advert page in the parent, on the main thread; a link the user follows in it goes to
 * the action listener instead of loading in the advert.
 */
final class WebAdTask implements Runnable {
    final Context context;
    final FrameLayout parentView;
    final String webUrl;
    final Handler handler;
    final AdvertSDKManager.AdvertCallback callback;
    final AdvertSDKManager.AdvertActionListener listener;
    final String adText;
    final int mode;

    WebAdTask(Context context, FrameLayout parentView, String webUrl, Handler handler,
              AdvertSDKManager.AdvertCallback callback, AdvertSDKManager.AdvertActionListener listener,
              String adText, int mode) {
        this.context = context;
        this.parentView = parentView;
        this.webUrl = webUrl;
        this.handler = handler;
        this.callback = callback;
        this.listener = listener;
        this.adText = adText;
        this.mode = mode;
    }

    @Override
    public void run() {
        WebView webView = AdvertSubmitHelper.createWebView(context);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (listener != null) {
                    listener.onAdvertClick(url);
                }
                return true;
            }
        });
        if (webUrl != null && webUrl.length() > 0) {
            webView.loadUrl(webUrl);
        }
        parentView.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        WebAdLoadTask.addSourceText(context, parentView, adText);
        if (callback != null) {
            callback.onAdvertShown(webView);
        }
    }
}
