package com.nd.hilauncherdev.kitset;

import android.content.Context;
import android.content.SharedPreferences;

/** Counts how often each app is started from the launcher, with the time of its last start. */
public final class AppUsageRecorder {

    private static final String PREFS = "app_usage";

    private AppUsageRecorder() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void record(Context context, String packageName) {
        if (packageName == null) {
            return;
        }
        SharedPreferences prefs = prefs(context);
        prefs.edit().putInt(packageName, prefs.getInt(packageName, 0) + 1)
                .putLong(packageName + "_time", System.currentTimeMillis()).commit();
    }
}
