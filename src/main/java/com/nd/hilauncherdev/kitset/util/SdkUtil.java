package com.nd.hilauncherdev.kitset.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

/** What differs between Android versions and devices in the system settings the launcher opens. */
public final class SdkUtil {

    private SdkUtil() {
    }

    /** From Android 4.2 airplane mode is a global setting that only the main settings screen changes. */
    public static boolean needsMainSettingsForAirplane() {
        return Build.VERSION.SDK_INT >= 17;
    }

    /** Some makers put airplane mode on the main settings screen. */
    public static boolean hasAirplaneInSystemSettings() {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        return maker.contains("meizu") || maker.contains("xiaomi");
    }

    /** ROMs (MIUI, Flyme) with their own home and settings handling. */
    public static boolean isSpecialSystem() {
        String display = Build.DISPLAY == null ? "" : Build.DISPLAY.toLowerCase();
        return display.contains("miui") || display.contains("flyme");
    }

    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
