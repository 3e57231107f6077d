package com.solvelia.ad;

import android.content.Context;
import android.webkit.WebView;

/**
 * Runs a script advert's show or click script in a hidden web view, on the main thread.
 */
final class InmobiScriptTask implements Runnable {
    final Context context;
    final String scriptCode;
    final String scriptAction;

    InmobiScriptTask(Context context, String scriptCode, String scriptAction) {
        this.context = context;
        this.scriptCode = scriptCode;
        this.scriptAction = scriptAction;
    }

    @Override
    public void run() {
        WebView webView = AdvertSubmitHelper.createWebView(context);
        webView.loadDataWithBaseURL(null, AdvertSubmitHelper.buildScriptHtml(scriptCode, scriptAction), "text/html", "utf-8", null);
    }
}
