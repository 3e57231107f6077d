package com.nd.hilauncherdev.kitset.analytics;

import android.content.Context;

/** Counts a screen's starts among the local statistics (key "activity_start:" + the screen's class). */
public final class ActivityStatsReporter {

    private ActivityStatsReporter() {
    }

    public static void reportActivityStart(Context context) {
        StatisticsReporter.submitEventLabel(context, 0, "activity_start:" + context.getClass().getName());
    }
}
