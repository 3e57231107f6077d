package com.daldato.launcher.exported;

import android.os.Looper;

/** Views are bound on the main thread only. */
public class ThreadChecker {
    public static void check() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("must be called on the main thread");
        }
    }
}
