/*
 * Wraps a caller's TBS pre-init callback so that, when view initialisation finishes, a WebView is
 * built, QqBrowserLauncher.initialized is set and the caller is then notified.
 */
package com.nd.hilauncherdev.launcher.search.browser.util;

import android.content.Context;
import android.util.Log;

import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebView;

final class InitCallbackWrapper implements QbSdk.PreInitCallback {
    final QbSdk.PreInitCallback callback;
    final Context context;

    InitCallbackWrapper(Context ctx, QbSdk.PreInitCallback callback) {
        this.context = ctx;
        this.callback = callback;
    }

    @Override
    public void onViewInitFinished(boolean isX5) {
        Log.d("TAG", "isX5 Cord " + isX5);
        new WebView(this.context);
        // Once this is true and the TBS core reports itself initialised, initTbs stops calling
        // preInit again.
        QqBrowserLauncher.initialized = true;
        if (this.callback != null) {
            this.callback.onViewInitFinished(isX5);
        }
    }

    @Override
    public void onCoreInitFinished() {
    }
}
