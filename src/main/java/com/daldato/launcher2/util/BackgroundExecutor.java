package com.daldato.launcher2.util;

import android.os.Handler;
import android.os.HandlerThread;

/** One background thread with a handler, for work that is posted, delayed and taken back. */
public class BackgroundExecutor {
    private static Handler handler;

    public static synchronized Handler getHandler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("background");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    public static void execute(Runnable task) {
        getHandler().post(task);
    }
}
