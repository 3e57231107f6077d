package com.nd.hilauncherdev.launcher.config;

import android.content.Context;

import com.nd.hilauncherdev.launcher.config.prefs.ConfigPreferences;
import android.preference.PreferenceManager;

/** Works out at start-up whether the launcher's data is new (no layout loaded yet) or from an earlier run. */
public final class DataStateChecker {

    /** A step run for one data state; true when it handled the start. */
    public interface Callback {
        boolean handle();
    }

    private DataStateChecker() {
    }

    /** How many screens the home screen's items fill (the last screen holding one, plus one); -1 when none is stored. */
    public static int getScreenCount(Context context) {
        android.database.Cursor c = null;
        try {
            c = context.getContentResolver().query(com.nd.hilauncherdev.launcher.model.BaseLauncherProvider.getContentUri(),
                    new String[] {"MAX(screen)"}, "container=?", new String[] {"-100"}, null);
            if (c != null && c.moveToFirst() && !c.isNull(0)) {
                return c.getInt(0) + 1;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return -1;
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

    /** A one-time step whose success is recorded; true when it succeeded. */
    public interface StateCallback {
        boolean check();
    }


    private static final String STATE_PREFS = "data_state";

    private static final String KEY_APPS_INITIALIZED = "drawer_apps_initialized";


    /** True once the home screen's layout has been loaded, so its data may be read and changed. */
    public static boolean isDataReady(Context context) {
        return getState(context) != -1;
    }


    /** True once the drawer's apps were first saved with their sort keys. */
    public static boolean isAppsInitialized(Context context) {
        return context.getSharedPreferences(STATE_PREFS, Context.MODE_PRIVATE).getBoolean(KEY_APPS_INITIALIZED, false);
    }


    /** Runs the first save of the drawer's apps; records the drawer as initialized when it succeeds. */
    public static boolean saveAppsInitialized(Context context, StateCallback callback) {
        boolean saved = callback.check();
        if (saved) {
            context.getSharedPreferences(STATE_PREFS, Context.MODE_PRIVATE).edit()
                    .putBoolean(KEY_APPS_INITIALIZED, true).commit();
        }
        return saved;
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
