package com.nd.hilauncherdev.launcher.config;

import android.content.Context;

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

    private static final String WALLPAPER_PREFS = "wallpaper_state";
    private static final String KEY_WALLPAPER_ROLLING = "wallpaper_rolling";

    /** Whether the wallpaper scrolls with the screens (on by default). */
    public static boolean isWallpaperScrollEnabled(Context context) {
        return context.getSharedPreferences(WALLPAPER_PREFS, Context.MODE_PRIVATE).getBoolean(KEY_WALLPAPER_ROLLING, true);
    }

    public static void setWallpaperRolling(Context context, boolean rolling) {
        context.getSharedPreferences(WALLPAPER_PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_WALLPAPER_ROLLING, rolling).commit();
    }
}
