package com.daldato.launcher2.dxwidget;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/** WidgetClientService's link to the widget service: once bound, the queued intents are handled. */
class ClientConnection implements ServiceConnection {
    final WidgetClientService service;

    ClientConnection(WidgetClientService service) {
        this.service = service;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        service.mService = new WidgetProxy(binder);
        service.processNextIntent();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        service.mService = null;
    }
}
