package com.daldato.launcher.exported;

import android.util.Log;

/** The launcher's log, under one tag. Debug and verbose lines are written only in debug builds. */
public class Logger {

    private static final String TAG = "DXLauncher";

    public static void debug(String msg) {
        if (DebugConfig.DEBUG_SHOWLOG) {
            Log.d(TAG, msg);
        }
    }

    public static void debug(String msg, Throwable t) {
        if (DebugConfig.DEBUG_SHOWLOG) {
            Log.d(TAG, msg, t);
        }
    }

    public static void verbose(String msg) {
        if (DebugConfig.DEBUG_SHOWLOG) {
            Log.v(TAG, msg);
        }
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    /** Whether debug lines are written. */
    public static boolean isDebug() {
        return DebugConfig.DEBUG_SHOWLOG;
    }

    /** A debug line. */
    public static void log(String msg) {
        debug(msg);
    }

    public static void error(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }

    /** Writes out what the log holds: it writes each line to the system log at once, so nothing waits. */
    public static void flushLog() {
    }
}
