package com.daldato.launcher.exported;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.hilauncherdev.launcher.config.LauncherConfig;

/** When the apps are next checked for updates: a day after the last (re)schedule. */
public class UpdateScheduler {

    static final long INTERVAL = 24L * 60 * 60 * 1000;

    private static UpdateScheduler instance;

    public static synchronized UpdateScheduler getInstance() {
        if (instance == null) {
            instance = new UpdateScheduler();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return LauncherConfig.getContext().getSharedPreferences("style_update_apps", Context.MODE_PRIVATE);
    }

    /** Moves the next check to a full interval from now. */
    public void reschedule() {
        prefs().edit().putLong("next_check", System.currentTimeMillis() + INTERVAL).commit();
    }
}
