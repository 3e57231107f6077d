package com.daldato.launcher2;

import android.os.Build;

/**
 * The platform's API level, read once.
 */
public class AndroidVersion {
    public static final int sdkVersion = Build.VERSION.SDK_INT;
}
