/*
 * Delivers a preload thread's result on the handler's thread. A non-null list reports status 1
 * with the items; anything else reports status 0 with null.
 */
package com.es.ads;

import android.os.Handler;
import android.os.Message;

import com.es.common.Config;

import java.util.List;

class PreloadHandler extends Handler {
    final PreloadThread preload;

    PreloadHandler(PreloadThread p) {
        super();
        preload = p;
    }

    @Override
    public void handleMessage(Message msg) {
        // With no listener the result is dropped, and no launch report is sent either.
        if (preload.listener != null) {
            if (msg != null && msg.obj != null) {
                @SuppressWarnings("unchecked")
                List<PromoterItem> items = (List<PromoterItem>) msg.obj;
                
                // When enabled, the launch report for the items is sent before the listener is
                // told.
                if (Config.launchReportEnabled) {
                    preload.request.sendLaunchReport(items);
                }
                preload.listener.onLoaded(1, items);
            } else {
                preload.listener.onLoaded(0, null);
            }
        }
    }
}
