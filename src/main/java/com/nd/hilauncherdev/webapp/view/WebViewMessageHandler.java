/*
 * Turns CommonWebView load messages into onState calls: code 0 becomes state 2, code 100 is
 * dropped and any other code passes through unchanged.
 */
package com.nd.hilauncherdev.webapp.view;

import android.os.Handler;
import android.os.Message;

/**
 * 对CommonWebView的载入状态变化进行处理
 */
class WebViewMessageHandler extends Handler {

    final CommonWebView webView;

    WebViewMessageHandler(final CommonWebView webView) {
        this.webView = webView;
    }

    @Override
    public void handleMessage(final Message msg) {
        // Nothing is dispatched while the handler's thread is flagged as interrupted.
        if (!Thread.currentThread().isInterrupted()) {
            switch (msg.what) {
                case 0: // loading
                    webView.onState(2);
                    break;
                case 100:
                    break;
                default:
                    webView.onState(msg.what);
            }
        }
        super.handleMessage(msg);
    }

}
