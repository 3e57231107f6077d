package com.daldato.stat;

import android.content.Context;
import android.util.Log;

/**
 * Reports uncaught and caught exceptions to the log, then hands uncaught ones on to the handler
 * that was installed before it.
 */
public class ExceptionReporter implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "ExceptionReporter";
    private final Context context;
    private Thread.UncaughtExceptionHandler previous;

    private ExceptionReporter(Context context) {
        this.context = context;
    }

    public static ExceptionReporter create(Context context) {
        return new ExceptionReporter(context);
    }

    public void init() {
        if (previous == null && Thread.getDefaultUncaughtExceptionHandler() != this) {
            previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    public void reportThrowable(Throwable t) {
        Log.e(TAG, context.getPackageName() + ": " + t, t);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable t) {
        reportThrowable(t);
        if (previous != null) {
            previous.uncaughtException(thread, t);
        }
    }
}
