package com.nd.hilauncherdev.kitset.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the launcher's own preferences file.
 */
public class PreferenceHelper {

    public static final String PREFS_NAME = "launcher_prefs";

    public SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
