package com.daldato.launcher.exported;

import android.os.SystemClock;

/** Times a view's drawing: with debugging on, each draw's time is logged under the view's name. */
public class DrawTracer {
    private final String name;
    private long start;

    public DrawTracer(String name) {
        this.name = name;
    }

    public void begin() {
        start = SystemClock.uptimeMillis();
    }

    public void end() {
        if (DebugConfig.DEBUG) {
            Logger.debug(name + " drawn in " + (SystemClock.uptimeMillis() - start) + " ms");
        }
    }
}
