package com.nd.hilauncherdev.kitset.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.hilauncherdev.launcher.core.LauncherInitializer;

/**
 * Install bookkeeping kept in the launcher's preferences: the install type (0 none recorded yet,
 * 1 fresh install, 2 upgrade) and the statistics id that goes with it.
 */
public final class PreferenceStore {

    private static final String KEY_INSTALL_TYPE = "install_type";
    private static final String KEY_INSTALL_STAT_ID = "install_stat_id";

    private static PreferenceStore instance;

    private final SharedPreferences prefs;

    private PreferenceStore(Context context) {
        prefs = context.getSharedPreferences(PreferenceHelper.PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceStore getInstance() {
        if (instance == null) {
            instance = new PreferenceStore(LauncherInitializer.getContext());
        }
        return instance;
    }

    public int getInstallType() {
        return prefs.getInt(KEY_INSTALL_TYPE, 0);
    }

    public void setInstallType(int type) {
        prefs.edit().putInt(KEY_INSTALL_TYPE, type).apply();
    }

    public int getInstallStatId() {
        return prefs.getInt(KEY_INSTALL_STAT_ID, 0);
    }

    public void setInstallStatId(int id) {
        prefs.edit().putInt(KEY_INSTALL_STAT_ID, id).apply();
    }
}
