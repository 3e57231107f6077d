package com.nd.hilauncherdev.kitset.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

/**
 * Runs work off the main thread: a shared pool for independent tasks and one serial thread for
 * tasks that must run one after another in the order given; {@link #runOnMainThread} posts back.
 */
public final class ThreadUtil {

    private static final ExecutorService POOL = Executors.newCachedThreadPool(new NamedFactory("launcher-pool"));
    private static final ExecutorService SERIAL = Executors.newSingleThreadExecutor(new NamedFactory("launcher-serial"));
    private static Handler mainHandler;

    private ThreadUtil() {
    }

    /** Runs the task on the shared pool. */
    public static Future<?> submit(Runnable task) {
        return POOL.submit(task);
    }

    public static void execute(Runnable task) {
        POOL.execute(task);
    }

    public static void runInBackground(Runnable task) {
        POOL.execute(task);
    }

    public static void executeInBackground(Runnable task) {
        POOL.execute(task);
    }

    public static void executeAsync(Runnable task) {
        POOL.execute(task);
    }

    public static void runAsync(Runnable task) {
        POOL.execute(task);
    }

    public static void runOnPool(Runnable task) {
        POOL.execute(task);
    }

    public static void c(Runnable task) {
        POOL.execute(task);
    }

    /** Runs the task on the serial thread, after every task queued before it. */
    public static void executeSerial(Runnable task) {
        SERIAL.execute(task);
    }

    public static void enqueue(Runnable task) {
        SERIAL.execute(task);
    }

    public static void runOnSerial(Runnable task) {
        SERIAL.execute(task);
    }

    public static void runOnWorker(Runnable task) {
        SERIAL.execute(task);
    }

    public static void post(Runnable task) {
        SERIAL.execute(task);
    }

    /** Runs the task on the main thread: at once when already there, else posted to it. */
    public static void runOnMainThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            getMainHandler().post(task);
        }
    }

    private static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    private static final class NamedFactory implements ThreadFactory {
        private final String name;
        private int count;

        NamedFactory(String name) {
            this.name = name;
        }

        @Override
        public synchronized Thread newThread(Runnable r) {
            Thread t = new Thread(r, name + "-" + (++count));
            t.setDaemon(true);
            return t;
        }
    }
}
