package com.daldato.launcher.exported;

import android.preference.PreferenceManager;

import com.nd.hilauncherdev.launcher.config.LauncherConfig;

/** The launcher's default preferences. */
public class PrefHelper {
    /** The flag's value; false when never set. */
    public static boolean getBoolean(String key) {
        return PreferenceManager.getDefaultSharedPreferences(LauncherConfig.getContext()).getBoolean(key, false);
    }

    /** How often the "merge the folders?" question was asked. */
    public static int getMergeAlertCount() {
        return PreferenceManager.getDefaultSharedPreferences(LauncherConfig.getContext()).getInt("merge_alert_count", 0);
    }

    public static void setMergeAlertCount(int count) {
        PreferenceManager.getDefaultSharedPreferences(LauncherConfig.getContext()).edit().putInt("merge_alert_count", count).commit();
    }
}
