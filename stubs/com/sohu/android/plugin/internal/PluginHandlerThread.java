// Stand-in for the Sohu plug-in framework's worker thread (closed SDK).
package com.sohu.android.plugin.internal;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

class PluginHandlerThread {
    private static HandlerThread sThread;
    private static Handler sHandler;

    static synchronized HandlerThread handlerThread() {
        if (sThread == null) {
            sThread = new HandlerThread("SHPluginWorker");
            sThread.start();
        }
        return sThread;
    }

    static synchronized Handler defaultHandler() {
        if (sHandler == null) {
            sHandler = new Handler(handlerThread().getLooper());
        }
        return sHandler;
    }

    static Handler mainHandler() {
        return new Handler(Looper.getMainLooper());
    }
}
