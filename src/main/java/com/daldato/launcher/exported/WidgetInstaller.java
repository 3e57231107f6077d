package com.daldato.launcher.exported;

/** Starts the launcher's widget host listening, so the widgets on the desktop get their updates. */
public class WidgetInstaller {
    public static final int APPWIDGET_HOST_ID = 1024;
    private static android.appwidget.AppWidgetHost host;

    public static synchronized void install(android.content.Context context) {
        if (host == null) {
            host = new android.appwidget.AppWidgetHost(context, APPWIDGET_HOST_ID);
            host.startListening();
        }
    }
}
