package com.daldato.launcher2.theme.common.prefs;

import android.content.Context;

/**
 * The theme choices (current skin packages and the like), in the store the clock and weather
 * widgets read their skin keys from (theme.util.Utils' "launcher_preferences").
 */
public class ThemePrefs {
    static final String PREFS_NAME = "launcher_preferences";

    public static String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
