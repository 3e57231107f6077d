package com.daldato.launcher2.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.daldato.launcher2.Launcher;

/**
 * The launcher's own settings, kept in the preference file that its preference screens write
 * ("com.daldato.dxhome_preferences").
 */
public class AppPrefs {
    public static final String PREFS_NAME = "com.daldato.dxhome_preferences";

    /** Set when a setting changes; the launcher reloads its settings when it sees it. */
    public static volatile boolean sChanged = true;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    private static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).commit();
    }

    private static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).commit();
    }

    private static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }

    public static void onChanged() {
        sChanged = true;
    }

    public static int getIntPref(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    /** How many times the user guide named by key has been shown. */
    public static int getGuideCount(Context context, String key) {
        return getIntPref(context, key);
    }

    /** Marks the first-run user guide as shown (or not). */
    public static void setUserGuideShown(Context context, boolean shown) {
        putBoolean(context, "guide_shown", shown);
    }

    public static int getLastVersionCode(Context context) {
        return prefs(context).getInt("last_version_code", 0);
    }

    public static void setLastVersionCode(Context context, int versionCode) {
        putInt(context, "last_version_code", versionCode);
    }

    /** On the first run records the installed version, so that a later start can tell an upgrade. */
    public static void initSettings(Context context) {
        if (getLastVersionCode(context) == 0) {
            try {
                setLastVersionCode(context, context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0).versionCode);
            } catch (android.content.pm.PackageManager.NameNotFoundException e) {
                // not installed: nothing to record
            }
        }
    }

    /** Rows and columns of the workspace grid, as "rows", "columns" strings. */
    public static String[] getGridSize(Context context) {
        return prefs(context).getString("pref_set_cells_num", "4x4").split("x");
    }

    /** The desktop's screen-switch effect, as the settings list stores it. */
    public static String getEffectName(Context context) {
        return prefs(context).getString("pref_key_desktop_effects", "pref_key_transformation_classic");
    }

    /** The drawer's screen-switch effect, as the drawer settings store it. */
    public static String getDrawerEffectName(Context context) {
        return prefs(context).getString("pref_key_drawer_effects", "pref_key_transformation_classic");
    }

    /** How the drawer opens and closes (the settings' "pref_drawer_enter_animation"): 0 curls it from the all-apps button, 1 fades it. */
    public static int getDrawerEffect(Context context) {
        return Integer.parseInt(prefs(context).getString("pref_drawer_enter_animation", "0"));
    }

    /** Whether recommended apps show (the server turns it on or off). */
    public static boolean isRecommendEnabled(Context context) {
        return prefs(context).getBoolean("pref_key_recommend", false);
    }

    public static void setRecommendEnabled(Context context, boolean enabled) {
        putBoolean(context, "pref_key_recommend", enabled);
    }

    /** Whether the home screen hints at the hot list; off once the user has opened it. */
    public static void setHotHint(Context context, boolean show) {
        putBoolean(context, "pref_key_hot_hint", show);
    }

    /** Whether scrolling past the last screen wraps to the first. */
    public static boolean isLoopScrollEnabled(Context context) {
        return prefs(context).getBoolean("pref_key_screen_loop", false);
    }

    /** Whether the wallpaper stays still while the screens scroll. */
    public static boolean isWallpaperFixed(Context context) {
        return prefs(context).getBoolean("pref_key_wallpaper_fixed", false);
    }

    /** Whether a long press on the desktop or dock enters edit mode. */
    public static boolean isLongClickEditEnabled(Context context) {
        return prefs(context).getBoolean("pref_key_long_click_edit", true);
    }

    /** Whether a downward swipe from the top of the screen opens the status bar. */
    public static boolean isPullDownEnabled(Context context) {
        return prefs(context).getBoolean("pref_key_pull_down", true);
    }

    /** Whether a fast swipe flings across several screens instead of moving one. */
    public static boolean isFlingEnabled(Context context) {
        return prefs(context).getBoolean("pref_key_fling", false);
    }

    public static String getDrawerMode(Context context) {
        return prefs(context).getString("pref_drawer_mode", "0");
    }

    public static boolean isSlidingMode(Context context) {
        return prefs(context).getBoolean("pref_sliding_mode", true);
    }

    public static boolean isEnabled(Context context) {
        return prefs(context).getBoolean("pref_option_enabled", true);
    }

    public static void setOptionEnabled(Context context, boolean enabled) {
        putBoolean(context, "pref_option_enabled", enabled);
    }

    public static boolean isIphoneStyleEnabled(Context context) {
        return prefs(context).getBoolean("pref_iphone_style", false);
    }

    public static String getDrawerBackgroundMode(Context context) {
        return prefs(context).getString("pref_key_drawer_background", "0");
    }

    public static void setDrawerBackgroundMode(Context context, String mode) {
        putString(context, "pref_key_drawer_background", mode);
    }

    /** Rows and columns of the drawer grid, as the drawer settings store them ("4x4"). */
    public static String[] getDrawerCells(Context context) {
        return prefs(context).getString("pref_drawer_set_cells_num", "4x4").split("x");
    }

    /** Whether the home screen's items are locked against moves (set from the main settings). */
    public static boolean isHomeScreenLocked(Context context) {
        return prefs(context).getBoolean("home_screen_locked", false);
    }

    public static void setHomeScreenLocked(Context context, boolean locked) {
        putBoolean(context, "home_screen_locked", locked);
    }

    /** The home screen, 0-based; the settings list stores it 1-based ("3" is the middle of five). */
    public static int getHomeScreen(Context context) {
        try {
            return Integer.parseInt(prefs(context).getString("pref_key_home_screen", "3")) - 1;
        } catch (NumberFormatException e) {
            return 2;
        }
    }

    public static boolean isHideIconBoard(Context context) {
        return prefs(context).getBoolean("pref_key_hide_icon_board", false);
    }

    /** The settings list stores "true" or "false". */
    public static boolean isUsingClassicalDockBar(Context context) {
        return Boolean.parseBoolean(prefs(context).getString("pref_use_classical_dock_bar", "false"));
    }

    /** Stores the dock bar choice the way the settings list does ("true" or "false"). */
    public static void setUsingClassicalDockBar(Context context, boolean classical) {
        putString(context, "pref_use_classical_dock_bar", String.valueOf(classical));
    }

    public static boolean isUsingSmallAppIcon(Context context) {
        return Boolean.parseBoolean(prefs(context).getString("pref_use_small_app_icon_new", "false"));
    }

    public static void setUseSmallAppIcon(Context context, boolean small) {
        putString(context, "pref_use_small_app_icon_new", String.valueOf(small));
    }

    /** Whether the launcher hides the status bar. */
    public static boolean isFullScreen(Context context) {
        return prefs(context).getBoolean("pref_hide_statusbar", false);
    }

    public static String getLockScreenPackage(Context context) {
        return prefs(context).getString("pref_lock_screen_package", null);
    }

    public static void setLockScreenPackage(Context context, String pkg) {
        putString(context, "pref_lock_screen_package", pkg);
    }

    public static void saveThemePackage(Context context, String pkg) {
        putString(context, "theme_package", pkg);
    }

    public static void setThemeModifyFlag(Context context, String flag) {
        putString(context, "theme_modify_flag", flag);
    }

    public static void setThemeStatus(Context context, String status) {
        putString(context, "theme_status", status);
    }

    public static void setLauncherThemeVersion(Context context, String version) {
        putString(context, "launcher_theme_version", version);
    }

    /** Forgets every setting stored under the given package's name. */
    public static void clearPackageSettings(Context context, String pkg) {
        SharedPreferences sp = prefs(context);
        SharedPreferences.Editor editor = sp.edit();
        for (String key : sp.getAll().keySet()) {
            if (key.startsWith(pkg)) {
                editor.remove(key);
            }
        }
        editor.commit();
    }

    public static int getCrashTimesOnStart(Context context) {
        return prefs(context).getInt("crash_times_on_start", 0);
    }

    public static void setFrequentCrash(Context context, boolean frequent) {
        putBoolean(context, "frequent_crash", frequent);
    }

    public static void setHomeMigrated(int flag) {
        putInt(Launcher.appContext, "home_migrated", flag);
    }

    public static void setAllAppsInHaven(Context context, boolean all) {
        putBoolean(context, "all_apps_in_haven", all);
    }

    public static void setDxHotRunning(Context context, boolean running) {
        putBoolean(context, "dxhot_running", running);
    }

    public static long getLastUpdateTime(Context context) {
        return prefs(context).getLong("dxhot_last_cache_time", 0);
    }

    public static void setLastCacheTime(Context context, long time) {
        putLong(context, "dxhot_last_cache_time", time);
    }

    public static void setLoadFinished(Context context, boolean finished) {
        putBoolean(context, "dxhot_load_finished", finished);
    }

    /** Time of the last pull, or -1 when none was made yet. */
    public static long getPullTime(Context context) {
        return prefs(context).getLong("pull_time", -1);
    }

    public static void setPullTime(Context context, long time) {
        putLong(context, "pull_time", time);
    }

    public static String getMarketPortContent(Context context) {
        return prefs(context).getString("market_port_content", null);
    }

    /** Stores the market list and the time it came. */
    public static void saveMarketPortContent(Context context, String content) {
        prefs(context).edit().putString("market_port_content", content)
                .putLong("market_port_update_time", System.currentTimeMillis()).commit();
    }

    public static long getMarketPortUpdateTime(Context context) {
        return prefs(context).getLong("market_port_update_time", 0);
    }

    public static int getTotalEventCount(Context context) {
        return prefs(context).getInt("stat_total_event_count", 0);
    }

    public static void saveTotalEventCount(Context context, int count) {
        putInt(context, "stat_total_event_count", count);
    }

    public static int getType301Count(Context context) {
        return prefs(context).getInt("stat_type301_count", 0);
    }

    public static void saveType301Count(Context context, int count) {
        putInt(context, "stat_type301_count", count);
    }

    public static int getType308Count(Context context) {
        return prefs(context).getInt("stat_type308_count", 0);
    }

    public static void saveType308Count(Context context, int count) {
        putInt(context, "stat_type308_count", count);
    }

    /** Counts the times the app list finished loading. */
    public static void onAppsLoaded(Context context) {
        putInt(context, "apps_loaded_count", getIntPref(context, "apps_loaded_count") + 1);
    }

    /** The packages whose updates are ignored ("@"-joined in the settings). */
    public static java.util.List<String> getUpdateIgnoreList(Context context) {
        String list = prefs(context).getString("pref_update_ignore_list", "");
        return java.util.Arrays.asList(list.split("@"));
    }

    /** Keeps the packages of the chosen update items as the ignore list. */
    public static void saveUpdateIgnoreList(Context context, java.util.List items) {
        StringBuilder sb = new StringBuilder();
        for (Object o : items) {
            com.daldato.launcher2.workspace.ShortcutInfo info = (com.daldato.launcher2.workspace.ShortcutInfo) o;
            if (info.intent != null && info.intent.getComponent() != null) {
                sb.append(sb.length() == 0 ? "" : "@").append(info.intent.getComponent().getPackageName());
            }
        }
        putString(context, "pref_update_ignore_list", sb.toString());
    }

    /** Whether the task killer's white list holds every app. */
    public static void setTaskKillerSelectAll(Context context, boolean all) {
        putBoolean(context, "pref_taskkiller_select_all", all);
    }

    /** Settings are written at once; this tells their readers that they changed. */
    public static void commit() {
        onChanged();
    }

    /** The rarely-used apps were put in their drawer folder; the launcher offers it no more. */
    public static void markUnusualFolderHandled(Context context) {
        putBoolean(context, "unusual_folder_handled", true);
    }
}
