package com.solvelia.ad;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Shows a web advert in the parent, on the main thread: the advert's page when it has one, and
 * its source text in the top-right corner.
 */
final class WebAdLoadTask implements Runnable {
    final Context context;
    final FrameLayout parentView;
    final String actionIntent;
    final String adSourceText;
    final boolean isSplash;
    final Handler handler;
    final AdvertSDKManager.AdvertCallback callback;

    WebAdLoadTask(Context context, FrameLayout parentView, String actionIntent, String adSourceText,
                  boolean isSplash, Handler handler, AdvertSDKManager.AdvertCallback callback) {
        this.context = context;
        this.parentView = parentView;
        this.actionIntent = actionIntent;
        this.adSourceText = adSourceText;
        this.isSplash = isSplash;
        this.handler = handler;
        this.callback = callback;
    }

    static void addSourceText(Context context, FrameLayout parentView, String text) {
        if (text == null || text.length() == 0) {
            return;
        }
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(0xffffffff);
        tv.setBackgroundColor(0x4c000000);
        parentView.addView(tv, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
    }

    @Override
    public void run() {
        WebView webView = null;
        if (actionIntent != null && actionIntent.length() > 0) {
            webView = AdvertSubmitHelper.createWebView(context);
            webView.loadUrl(actionIntent);
            parentView.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        addSourceText(context, parentView, adSourceText);
        if (callback != null) {
            if (webView != null) {
                callback.onAdvertShown(webView);
            } else {
                callback.onAdvertFailed();
            }
        }
    }
}
