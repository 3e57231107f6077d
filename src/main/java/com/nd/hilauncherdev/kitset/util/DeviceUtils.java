package com.nd.hilauncherdev.kitset.util;

import android.os.Build;

/** Which maker's system the phone runs, for the settings screens that differ between them. */
public class DeviceUtils {

    private static boolean isMaker(String name) {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.equalsIgnoreCase(name);
    }

    /** Xiaomi (MIUI). */
    public static boolean isVendorOne() {
        return isMaker("Xiaomi");
    }

    /** Meizu (Flyme). */
    public static boolean isVendorTwo() {
        return isMaker("Meizu");
    }

    /** Huawei (EMUI). */
    public static boolean isVendorThree() {
        return isMaker("HUAWEI");
    }

    /** Android 5 and later: network switches moved under their own settings pages. */
    public static boolean isNewSettingsLayout() {
        return Build.VERSION.SDK_INT >= 21;
    }

    /** Android 7 and later: the display page no longer holds auto-rotate. */
    public static boolean isNewDisplayLayout() {
        return Build.VERSION.SDK_INT >= 24;
    }

    /** From Android 10 the system sets the home app through its role screen, which needs no hint. */
    public static boolean isDefaultLauncherHintHidden() {
        return android.os.Build.VERSION.SDK_INT >= 29;
    }
}
