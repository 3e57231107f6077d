package com.nd.hilauncherdev.kitset.analytics;

import android.content.Context;

/**
 * {@link StatisticsReporter}'s event counting under the names other modules use.
 */
public final class StatisticsAgent {

    private StatisticsAgent() {
    }

    public static void onEvent(Context context, int eventId, String label) {
        StatisticsReporter.submitEventLabel(context, eventId, label);
    }

    public static void recordEvent(Context context, int eventId, String label) {
        StatisticsReporter.submitEventLabel(context, eventId, label);
    }
}
