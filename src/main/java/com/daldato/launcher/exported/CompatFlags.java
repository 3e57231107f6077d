package com.daldato.launcher.exported;

import android.os.Build;

/** What the platform offers. */
public class CompatFlags {
    /** Views have scale, rotation, pivot and alpha properties (Android 3.0 on). */
    public static final boolean hasViewProperties = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
}
