package com.daldato.launcher2.dxwidget;

import android.os.IBinder;

/** The bound widget service as WidgetClientService holds it: the service's binder. */
public class WidgetProxy {
    private final IBinder remote;

    public WidgetProxy(IBinder remote) {
        this.remote = remote;
    }

    public IBinder asBinder() {
        return remote;
    }
}
