package com.daldato.launcher.exported;

import android.preference.PreferenceManager;

import com.nd.hilauncherdev.launcher.config.LauncherConfig;

/** The launcher's default preferences. */
public class PrefHelper {
    /** The flag's value; false when never set. */
    public static boolean getBoolean(String key) {
        return PreferenceManager.getDefaultSharedPreferences(LauncherConfig.getContext()).getBoolean(key, false);
    }
}
