package com.nd.hilauncherdev.launcher.stats;

import android.content.Context;
import android.util.Log;

/**
 * 统计事件上报
 */
public class StatsReporter {

    private static final String TAG = "StatsReporter";

    public static void reportEvent(Context context, int eventId, String packageName, int type, String label, String extra, long resId) {
        Log.i(TAG, eventId + " " + packageName + " type=" + type + " label=" + label + " extra=" + extra + " res=" + resId);
    }
}
