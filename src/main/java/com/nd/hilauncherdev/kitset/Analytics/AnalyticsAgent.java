package com.nd.hilauncherdev.kitset.Analytics;

import android.content.Context;

import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;

/**
 * 统计事件上报
 */
public class AnalyticsAgent {

    /** The statistics event of a screen that starts. */
    public static final int EVENT_START = 14071200;

    /** Counts a start of the calling screen. */
    public static void onStart(Context context) {
        StatisticsReporter.submitEvent(context, EVENT_START);
    }
}
