package com.nd.hilauncherdev.kitset;

import android.content.Context;

/**
 * Remembers from which place (the shop position's id) each package download was started, so its
 * install can be credited to that place.
 */
public class PackagePlaceRecorder {

    private static final String PREFS = "package_place";

    public static void record(Context context, String packageName, int placeId) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(packageName, placeId).apply();
    }
}
