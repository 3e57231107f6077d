package com.nd.hilauncherdev.kitset;

import android.content.Context;

/** Whether the launcher's data is backed up before the launcher is uninstalled. */
public final class BackupHelper {

    private static final String PREFS = "backup";
    private static final String KEY = "backup_before_uninstall";

    private BackupHelper() {
    }

    public static boolean isEnabled(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY, false);
    }

    public static void setEnabled(Context context, boolean enabled) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY, enabled).commit();
    }
}
