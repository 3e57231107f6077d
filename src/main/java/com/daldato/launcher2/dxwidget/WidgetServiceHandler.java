/*
 * Runs connection changes for a WidgetClientService on the handler's looper thread, so other code
 * can request them by posting a message.
 */
package com.daldato.launcher2.dxwidget;

import android.os.Handler;
import android.os.Message;

class WidgetServiceHandler extends Handler {

    final WidgetClientService service;
    WidgetServiceHandler(WidgetClientService s) {
        service = s;
    }

    @Override
    public void handleMessage(Message msg) {
        // 1: release the service connection, 2: bind the widget service again
        switch (msg.what) {
            case 1:
                // Uses the service's mServiceConnection field, so that field must still hold the
                // connection that was bound.
                service.unbindService(service.mServiceConnection);
                break;
            case 2:
                service.bindWidgetService();
                break;
            default:
                break;
        }
    }
}
