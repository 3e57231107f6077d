package com.nd.hilauncherdev.tinker;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Tinker补丁开关, 由服务器下发的补丁信息设置
 */
public class TinkerStatePreference {

    private static TinkerStatePreference instance;

    private final SharedPreferences prefs;

    private TinkerStatePreference(Context context) {
        prefs = context.getSharedPreferences("tinker_state", Context.MODE_PRIVATE);
    }

    public static synchronized TinkerStatePreference getInstance(Context context) {
        if (instance == null) {
            instance = new TinkerStatePreference(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /** @param enabled 1-启用, 0-关闭 */
    public void setEnabled(int enabled) {
        prefs.edit().putInt("enabled", enabled).commit();
    }

    public boolean isTinkerOpen() {
        return prefs.getInt("enabled", 1) == 1;
    }

    public boolean isNativeLibraryEnabled() {
        return isTinkerOpen();
    }
}
