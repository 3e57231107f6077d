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

    /** Whether the wallpaper is wider than the screen, so it moves as the screens scroll. */
    public static boolean isWallpaperRolling(Context context) {
        int desired = android.app.WallpaperManager.getInstance(context).getDesiredMinimumWidth();
        return desired > context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The data's state for reports: the version whose layout was loaded last, -1 for new data. */
    public static int getState(Context context) {
        return ConfigPreferences.getInstance().getLoadedVersion();
    }
}
