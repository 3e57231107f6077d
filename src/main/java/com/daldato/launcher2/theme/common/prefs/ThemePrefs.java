package com.daldato.launcher2.theme.common.prefs;

import android.content.Context;

import com.daldato.launcher2.util.AppPrefs;

/** The theme choices (current skin packages and the like), kept with the launcher's settings. */
public class ThemePrefs {
    public static String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences(AppPrefs.PREFS_NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }
}
