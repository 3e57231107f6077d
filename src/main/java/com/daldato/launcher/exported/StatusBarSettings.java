package com.daldato.launcher.exported;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.nd.hilauncherdev.launcher.config.LauncherConfig;

/** Whether the home screen hides the status bar, in the launcher's default preferences. */
public class StatusBarSettings {
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(LauncherConfig.getContext());
    }

    public static boolean isStatusBarHidden() {
        return prefs().getBoolean("pref_desk_hide_statusbar", false);
    }

    public static void setStatusBarHidden(boolean hidden) {
        prefs().edit().putBoolean("pref_desk_hide_statusbar", hidden).commit();
    }
}
