package com.nd.hilauncherdev.launcher.config.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.hilauncherdev.launcher.core.LauncherInitializer;

/** The version code that the launcher's data was last saved by; -1 before the first start saved one. */
public final class LauncherDataConfig {

    private static final String PREFS = "launcher_data";
    private static final String KEY_VERSION_CODE = "data_version_code";
    private static final LauncherDataConfig INSTANCE = new LauncherDataConfig();

    private LauncherDataConfig() {
    }

    public static LauncherDataConfig getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return LauncherInitializer.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public int getVersionCode() {
        return prefs().getInt(KEY_VERSION_CODE, -1);
    }

    public void setVersionCode(int versionCode) {
        prefs().edit().putInt(KEY_VERSION_CODE, versionCode).commit();
    }
}
