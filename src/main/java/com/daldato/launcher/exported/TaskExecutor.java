package com.daldato.launcher.exported;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the launcher's work: background tasks on one worker thread, view work on the main thread. */
public class TaskExecutor {

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    private static Handler mainHandler;

    private static synchronized Handler main() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /** Runs the task on the worker thread, after the tasks given before it. */
    public static void execute(Runnable task) {
        WORKER.execute(task);
    }

    /** Runs the task on the main thread once it has nothing else to do. */
    public static void postIdle(final Runnable task) {
        main().post(new Runnable() {
            @Override
            public void run() {
                Looper.myQueue().addIdleHandler(new android.os.MessageQueue.IdleHandler() {
                    @Override
                    public boolean queueIdle() {
                        task.run();
                        return false;
                    }
                });
            }
        });
    }

    /** The main thread's handler, where post runs its tasks. */
    public static Handler getHandler() {
        return main();
    }

    /** Runs the task on the main thread. */
    public static void post(Runnable task) {
        main().post(task);
    }

    /** Runs the task on the main thread after the delay, in milliseconds. */
    public static void executeDelayed(Runnable task, long delayMillis) {
        main().postDelayed(task, delayMillis);
    }

    /** A task posted and not yet run is dropped. */
    public static void cancel(Runnable task) {
        main().removeCallbacks(task);
    }
}
