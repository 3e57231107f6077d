package com.daldato.launcher.exported;

/** Marks a point in the launcher's trace log. */
public class TraceUtils {
    public static void trace(String point) {
        Logger.verbose("trace " + point + " at " + android.os.SystemClock.uptimeMillis());
    }
}
