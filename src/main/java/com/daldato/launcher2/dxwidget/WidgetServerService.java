package com.daldato.launcher2.dxwidget;

import android.content.Context;

/** Keeps the process's DX widget server (which widget ids the desktop holds), made at the main process's start. */
public class WidgetServerService {
    private static WidgetServer server;

    public static synchronized void start(Context context) {
        if (server == null) {
            server = new WidgetServer(context);
        }
    }

    public static synchronized WidgetServer getServer() {
        return server;
    }
}
