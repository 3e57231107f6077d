package com.daldato.launcher.exported;

import android.os.SystemClock;

/** Lets one click through per half second, so a double tap does not act twice. */
public class ClickThrottle {

    private static final long GAP = 500;
    private static long lastClick = -GAP;

    public static synchronized boolean isClickAllowed() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClick < GAP) {
            return false;
        }
        lastClick = now;
        return true;
    }
}
