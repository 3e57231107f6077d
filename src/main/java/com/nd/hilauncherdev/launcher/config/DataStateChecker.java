package com.nd.hilauncherdev.launcher.config;

import android.content.Context;
import android.preference.PreferenceManager;

import com.nd.hilauncherdev.launcher.config.prefs.ConfigPreferences;

/** Works out at start-up whether the launcher's data is new (no layout loaded yet) or from an earlier run. */
public final class DataStateChecker {

    /** A step run for one data state; true when it handled the start. */
    public interface Callback {
        boolean handle();
    }

    private DataStateChecker() {
    }

    /** Runs newInstall when no layout was ever loaded, else update; returns what the step returned. */
    public static boolean check(Context context, Callback newInstall, Callback update) {
        if (ConfigPreferences.getInstance().getLoadedVersion() == -1) {
            return newInstall.handle();
        }
        return update.handle();
    }

    /** The data's state for reports: the version whose layout was loaded last, -1 for new data. */
    public static int getState(Context context) {
        return ConfigPreferences.getInstance().getLoadedVersion();
    }

    /** Whether the wallpaper scrolls with the home screen's pages. */
    public static boolean isRollingWallpaperEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_ROLLING_WALLPAPER, true);
    }

    public static void setRollingWallpaperEnabled(Context context, Boolean enabled) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(KEY_ROLLING_WALLPAPER, enabled.booleanValue()).apply();
    }

    /** True when data from an earlier run is there: restored data must then be loaded afresh. */
    public static boolean shouldResetData(Context context) {
        return getState(context) != -1;
    }

    private static final String KEY_ROLLING_WALLPAPER = "settings_screen_rolling_wallpaper";
}
