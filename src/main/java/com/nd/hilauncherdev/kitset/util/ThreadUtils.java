package com.nd.hilauncherdev.kitset.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs work off the UI thread. */
public class ThreadUtils {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void executeThread(Runnable task) {
        EXECUTOR.execute(task);
    }
}
