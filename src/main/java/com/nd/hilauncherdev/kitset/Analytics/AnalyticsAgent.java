package com.nd.hilauncherdev.kitset.Analytics;

import android.content.Context;
import android.util.Log;

/**
 * 统计事件上报
 */
public class AnalyticsAgent {

    private static final String TAG = "AnalyticsAgent";

    public static void onEvent(Context context, int eventId, String label) {
        Log.i(TAG, "event " + eventId + " " + label);
    }
}
