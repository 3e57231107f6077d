package com.daldato.launcher.exported;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.hilauncherdev.launcher.config.LauncherConfig;

/** The dock bar's settings: whether it scrolls round, and how many icons it holds. */
public class DockbarConfig {

    private static final String PREFS = "style_dockbar";
    private static final int DEFAULT_ICON_COUNT = 5;

    private static SharedPreferences prefs() {
        return LauncherConfig.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isLoopEnabled() {
        return prefs().getBoolean("loop", false);
    }

    public static void setLoopEnabled(boolean enabled) {
        prefs().edit().putBoolean("loop", enabled).commit();
    }

    public static int getIconCount() {
        return prefs().getInt("icon_count", DEFAULT_ICON_COUNT);
    }

    public static void setIconCount(int count) {
        prefs().edit().putInt("icon_count", count).commit();
    }

    /** Columns of the dock's page; the icon count until set. */
    public static int getCountX(int page) {
        return prefs().getInt("count_x_" + page, getIconCount());
    }

    public static void setCountX(int page, int countX) {
        prefs().edit().putInt("count_x_" + page, countX).commit();
    }

    /** The dock's page gets that many columns (the default theme's dock). */
    public static void configure(int page, int count) {
        setCountX(page, count);
    }
}
