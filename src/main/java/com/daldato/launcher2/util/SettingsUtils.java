package com.daldato.launcher2.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The automatic wallpaper change settings (written from WallpaperPreferenceActivity), in the file
 * launcher2's preference screens write. The getters that take no context read the file the first
 * call with a context opened (their default before that).
 */
public class SettingsUtils {
    private static SharedPreferences prefs;

    private static synchronized SharedPreferences prefs(Context context) {
        if (prefs == null) {
            prefs = context.getApplicationContext().getSharedPreferences(AppPrefs.PREFS_NAME, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    /** A live wallpaper can't be changed in turn: only a still wallpaper can. */
    public static boolean isWallpaperEnabled(Context context) {
        prefs(context);
        return android.app.WallpaperManager.getInstance(context).getWallpaperInfo() == null;
    }

    public static boolean isAutoChangeEnabled(Context context) {
        return prefs(context).getBoolean("pref_auto_change_wallpaper", false);
    }

    /** Whether the change takes every wallpaper (true) or only the selected ones. */
    public static boolean isAllRange(Context context) {
        return prefs(context).getBoolean("pref_wallpaper_range_all", true);
    }

    public static synchronized String getString(String key, String defValue) {
        return prefs == null ? defValue : prefs.getString(key, defValue);
    }

    /** Writes what the settings hold to storage now. */
    public static synchronized void saveSettings() {
        if (prefs != null) {
            prefs.edit().commit();
        }
    }
}
