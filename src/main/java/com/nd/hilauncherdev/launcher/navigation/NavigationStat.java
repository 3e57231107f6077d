package com.nd.hilauncherdev.launcher.navigation;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.hilauncherdev.launcher.config.LauncherConfig;

/**
 * Counts the visits to the navigation screen's sites, opened from the site grid or from the
 * history ("navigation_site_stats": site id to visits, "h:" before the id for visits from the
 * history).
 */
public final class NavigationStat {

    private static final String PREFS = "navigation_site_stats";

    private NavigationStat() {
    }

    public static void record(String siteId, int visits, boolean fromHistory) {
        Context context = LauncherConfig.getContext();
        if (context == null || siteId == null) {
            return;
        }
        String key = (fromHistory ? "h:" : "") + siteId;
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putInt(key, prefs.getInt(key, 0) + visits).commit();
    }
}
