package com.daldato.launcher2.util;

import android.content.Context;

/**
 * Marks a rebuild of the favorites table in progress: set by prepare before the table is
 * emptied and refilled, cleared with setFlag(context, false) when the rebuild ends.
 */
public class LauncherPrefs {

    public static void prepare(Context context) {
        setFlag(context, true);
    }

    public static void setFlag(Context context, boolean rebuilding) {
        context.getSharedPreferences(AppPrefs.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean("favorites_rebuilding", rebuilding).commit();
    }
}
