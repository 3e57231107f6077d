package com.daldato.launcher2.util;

import android.os.Handler;
import android.os.Looper;

/** Runs work on launcher2's background thread (BackgroundExecutor's) or on the main thread. */
public class BackgroundTasks {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void runInBackground(Runnable task) {
        BackgroundExecutor.execute(task);
    }

    public static void runOnMainThread(Runnable task) {
        mainHandler.post(task);
    }
}
