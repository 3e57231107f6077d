package com.nd.hilauncherdev.kitset.features;

import android.os.Build;

/** What the running device's maker adds to Android. */
public class DeviceFeatureHelper {

    /** OPPO's power saver (com.oppo.powermanager) ships on OPPO and realme phones. */
    public static boolean isPowerSaverSupported() {
        return "OPPO".equalsIgnoreCase(Build.MANUFACTURER) || "realme".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
