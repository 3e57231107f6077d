package com.baidu.dx.notify;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Statistics of the calendar notice: counts each event key locally.
 */
public final class CommUtil {

    static final String PREFS = "hilauncher_notify_tongji";

    private CommUtil() {
    }

    /** Counts one occurrence of the event key. */
    public static void tongji(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).commit();
    }
}
