package com.nd.hilauncherdev.kitset.Analytics;

import android.content.Context;

/**
 * 统计事件上报
 */
public class AnalyticsAgent {

    public static void onEvent(Context context, int eventId, String label) {
        AnalyticsReporter.onEvent(context, eventId, label);
    }
}
