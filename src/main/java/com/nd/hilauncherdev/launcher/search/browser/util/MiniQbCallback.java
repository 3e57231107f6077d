/*
 * Turns the string events the mini QQ browser reports into the launcher Callback's opened and
 * closed notifications; other strings, and a null callback, are ignored.
 */
package com.nd.hilauncherdev.launcher.search.browser.util;

import com.tencent.smtt.sdk.ValueCallback;

final class MiniQbCallback implements ValueCallback {
    final QqBrowserLauncher.Callback callback;

    MiniQbCallback(QqBrowserLauncher.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceiveValue(Object value) {
        // The cast assumes the SDK delivers a String; a null value matches neither event and does
        // nothing.
        onMiniQbEvent((String) value);
    }

    public void onMiniQbEvent(String event) {
        if ("openMiniQb".equals(event)) {
            if (this.callback != null) {
                this.callback.onMiniQbOpened();
            }
        } else if ("closeMiniQb".equals(event)) {
            if (this.callback != null) {
                this.callback.onMiniQbClosed();
            }
        }
    }
}
