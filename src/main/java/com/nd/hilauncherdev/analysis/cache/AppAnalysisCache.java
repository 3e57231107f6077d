package com.nd.hilauncherdev.analysis.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.hilauncherdev.launcher.config.LauncherConfig;

/**
 * The apps the launcher offered for download, by package: "state|data" in a preferences file
 * (data is the offer's source, the "app_analysis_key_flag" of its download).
 */
public class AppAnalysisCache {

    private static final AppAnalysisCache INSTANCE = new AppAnalysisCache();

    public static AppAnalysisCache getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return LauncherConfig.getContext().getSharedPreferences("app_analysis_cache", Context.MODE_PRIVATE);
    }

    public synchronized AppAnalysisEntry getEntry(String pkg) {
        String value = prefs().getString(pkg, null);
        if (value == null) {
            return null;
        }
        int bar = value.indexOf('|');
        return new AppAnalysisEntry(pkg, value.substring(bar + 1), Integer.parseInt(value.substring(0, bar)));
    }

    public synchronized void removeEntry(String pkg) {
        prefs().edit().remove(pkg).commit();
    }

    public synchronized void updateState(String pkg, int state) {
        AppAnalysisEntry entry = getEntry(pkg);
        if (entry != null) {
            prefs().edit().putString(pkg, state + "|" + entry.data).commit();
        }
    }
}
