package com.daldato.webui.webapp;

import android.webkit.WebView;

import com.daldato.launcher2.webapp.WebApp;
import com.daldato.launcher2.webapp.WebAppManager;

/** Opens an installed web app, named by its id, in a web view. */
public class IntentHandler {

    public static void launch(WebView webView, String appId) {
        WebApp app = WebAppManager.getInstance(webView.getContext()).getWebApp(appId);
        if (app == null) {
            return;
        }
        webView.loadUrl(app.startUrl != null ? app.startUrl : app.url);
    }
}
