package com.daldato.launcher.download;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** HomeDownloadService's worker: 1 handles an intent, 2 (300 ms after the last one) shows the count and stops the service. */
class ServiceHandler extends Handler {

    private final HomeDownloadService service;

    ServiceHandler(HomeDownloadService service, Looper looper) {
        super(looper);
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            if (msg.obj instanceof Intent && ((Intent) msg.obj).getAction() != null) {
                service.handleIntent((Intent) msg.obj);
            }
        } else if (msg.what == 2) {
            service.updateNotification();
            service.stopSelf();
        }
    }
}
