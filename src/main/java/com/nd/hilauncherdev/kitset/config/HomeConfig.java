package com.nd.hilauncherdev.kitset.config;

import android.content.Context;
import android.content.SharedPreferences;

/** Switches for the work the launcher does when a network comes up; both are on unless turned off. */
public class HomeConfig {

    static final String PREFS = "home_config";
    static final String KEY_EXCEPTION_CONFIG = "exception_config";
    static final String KEY_CONNECTED_TASK = "connected_task";

    private static HomeConfig instance;

    private final SharedPreferences prefs;

    private HomeConfig(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized HomeConfig getInstance(Context context) {
        if (instance == null) {
            instance = new HomeConfig(context);
        }
        return instance;
    }

    /** Whether the crash rules are fetched again on a new connection. */
    public boolean isExceptionConfigEnabled() {
        return prefs.getBoolean(KEY_EXCEPTION_CONFIG, true);
    }

    /** Whether the downloads that failed are started again on a new connection. */
    public boolean isConnectedTaskEnabled() {
        return prefs.getBoolean(KEY_CONNECTED_TASK, true);
    }
}
