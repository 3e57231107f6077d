package com.daldato.stat.config;

import android.os.Handler;
import android.os.HandlerThread;

/** The one background thread that the stat package sends and polls on. */
public final class BackgroundHandler {
    private static Handler sHandler;

    private BackgroundHandler() {
    }

    private static synchronized Handler handler() {
        if (sHandler == null) {
            HandlerThread thread = new HandlerThread("stat");
            thread.start();
            sHandler = new Handler(thread.getLooper());
        }
        return sHandler;
    }

    public static boolean post(Runnable task) {
        return handler().post(task);
    }

    public static boolean postDelayed(Runnable task, long delayMillis) {
        return handler().postDelayed(task, delayMillis);
    }
}
