/*
 * Receives QbSdk pre-init events for BrowserLauncher.preInit. Core init is ignored. When view init
 * finishes, it builds a WebView, marks BrowserLauncher.tbsInited and forwards the event to the
 * caller's callback, if one was given.
 */
package com.nd.hilauncherdev.launcher.search.browser.webbrowser;

import android.content.Context;

import com.tencent.smtt.sdk.QbSdk.PreInitCallback;
import com.tencent.smtt.sdk.WebView;

class PreInitListener implements PreInitCallback {

    private final Context ctx;
    private final PreInitCallback callback;

    PreInitListener(Context ctx, PreInitCallback callback) {
        this.ctx = ctx;
        this.callback = callback;
    }

    @Override
    public void onCoreInitFinished() {

    }

    @Override
    public void onViewInitFinished() {

        new WebView(ctx);
        
        // Once this flag is set and the core is inited, later BrowserLauncher.preInit calls return
        // without initializing again.
        BrowserLauncher.tbsInited = true;

        if (callback != null) {
            callback.onViewInitFinished();
        }
    }
}
