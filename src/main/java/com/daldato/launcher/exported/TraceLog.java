package com.daldato.launcher.exported;

/** Marks in the log where startup steps begin and end (debug builds). */
public class TraceLog {
    public static void trace(String mark) {
        if (DebugConfig.DEBUG) {
            Logger.debug("[TRACE] " + mark + " @" + android.os.SystemClock.uptimeMillis());
        }
    }
}
