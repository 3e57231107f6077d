package com.daldato.launcher.exported;

/** Starts the process's background service once (again when forced). */
public class ProcessStarter {
    private static boolean started;

    public static synchronized void start(android.content.Context context, boolean force) {
        if (!started || force) {
            started = true;
            ServiceStarter.start(context);
        }
    }
}
