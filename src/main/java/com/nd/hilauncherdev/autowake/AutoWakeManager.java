package com.nd.hilauncherdev.autowake;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Wakes the launcher's companion components: at most once a day it sends the auto-wake broadcast,
 * which also reaches packages that were never started or were force-stopped.
 */
public class AutoWakeManager {

    public static final String ACTION_AUTO_WAKE = "com.nd.hilauncherdev.action.AUTO_WAKE";
    static final long INTERVAL = 24L * 60 * 60 * 1000;
    private static final String PREFS = "autowake";
    private static final String KEY_LAST_WAKE = "last_wake";

    /** Sends the broadcast when a day has passed since the last one; true when it was sent. */
    public boolean start(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        if (now - prefs.getLong(KEY_LAST_WAKE, 0L) < INTERVAL) {
            return false;
        }
        prefs.edit().putLong(KEY_LAST_WAKE, now).apply();
        Intent intent = new Intent(ACTION_AUTO_WAKE);
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        context.sendBroadcast(intent);
        return true;
    }
}
