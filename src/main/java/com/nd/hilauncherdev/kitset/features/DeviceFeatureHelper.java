package com.nd.hilauncherdev.kitset.features;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

/** What the running device's maker adds to Android. */
public class DeviceFeatureHelper {

    /** OPPO's power saver (com.oppo.powermanager) ships on OPPO and realme phones. */
    public static boolean isPowerSaverSupported() {
        return "OPPO".equalsIgnoreCase(Build.MANUFACTURER) || "realme".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** Opens the system's default home app settings; false when the device has none. */
    public static boolean openDefaultHomeSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_HOME_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
