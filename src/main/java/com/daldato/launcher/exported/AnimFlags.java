package com.daldato.launcher.exported;

import android.os.Build;

/** Whether views animate on hardware layers (Android 3.0 on). */
public class AnimFlags {
    public static final boolean ENABLED = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
}
