package com.nd.hilauncherdev.kitset;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts the downloads of recommended apps and the removals of their placeholder icons, per
 * package and source (109 pop-up, 110 preinstalled icon, ...), in the "app_statistics" preferences.
 */
public class AppStatHelper {

    static final String PREFS = "app_statistics";

    public static void recordDownload(Context context, String pkg, int source) {
        increment(context, "download:" + source + ":" + pkg);
    }

    public static void recordRemove(Context context, String pkg, int source) {
        increment(context, "remove:" + source + ":" + pkg);
    }

    public static int getCount(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(key, 0);
    }

    private static void increment(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
    }
}
