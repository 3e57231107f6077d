package com.nd.hilauncherdev.kitset.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The browser options of the launcher's "settings" preferences.
 */
public class BrowserSettings {

    public static final String KEY_QB_DISABLED = "settings_browser_qb_disabled";

    private final SharedPreferences prefs;

    public BrowserSettings(Context context) {
        prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /** True when opening urls in QQ Browser / mini QB is switched off. */
    public boolean isQbDisabled() {
        return prefs.getBoolean(KEY_QB_DISABLED, false);
    }
}
