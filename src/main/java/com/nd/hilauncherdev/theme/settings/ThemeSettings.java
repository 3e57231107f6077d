package com.nd.hilauncherdev.theme.settings;

import android.content.Context;
import android.content.SharedPreferences;

/** The user's theme settings, kept in the "theme_settings" preferences. */
public class ThemeSettings {

    private static ThemeSettings instance;

    private final SharedPreferences prefs;

    private ThemeSettings(Context context) {
        prefs = context.getSharedPreferences("theme_settings", Context.MODE_PRIVATE);
    }

    public static synchronized ThemeSettings getInstance(Context context) {
        if (instance == null) {
            instance = new ThemeSettings(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /** Whether theme folders found on storage are looked for (on unless turned off). */
    public boolean isThemeScanEnabled() {
        return prefs.getBoolean("theme_scan_enabled", true);
    }
}
