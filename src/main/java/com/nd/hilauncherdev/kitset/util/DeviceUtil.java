package com.nd.hilauncherdev.kitset.util;

import android.os.Build;

/**
 * Device checks.
 */
public final class DeviceUtil {

    private DeviceUtil() {
    }

    /** Devices before Android 3.0. */
    public static boolean isLegacySdkDevice() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;
    }

    /** ROMs that report a 2.x release whatever their SDK level. */
    public static boolean isLegacySdkRom() {
        return Build.VERSION.RELEASE != null && Build.VERSION.RELEASE.startsWith("2.");
    }
}
