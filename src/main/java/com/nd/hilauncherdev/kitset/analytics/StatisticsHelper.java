package com.nd.hilauncherdev.kitset.analytics;

import android.content.Context;

/**
 * {@link StatisticsReporter}'s event counting under the names other modules use.
 */
public final class StatisticsHelper {

    private StatisticsHelper() {
    }

    public static void submitEvent(Context context, int eventId) {
        StatisticsReporter.submitEvent(context, eventId);
    }

    public static void submitEvent(Context context, int eventId, String label) {
        StatisticsReporter.submitEventLabel(context, eventId, label);
    }

    public static void submitSimpleEvent(Context context, int eventId) {
        StatisticsReporter.submitEvent(context, eventId);
    }

    public static void recordEvent(Context context, int eventId, String label) {
        StatisticsReporter.submitEventLabel(context, eventId, label);
    }

    public static void logEvent(Context context, int eventId, String label) {
        StatisticsReporter.submitEventLabel(context, eventId, label);
    }

    public static void onEvent(Context context, int eventId, String label) {
        StatisticsReporter.submitEventLabel(context, eventId, label);
    }
}
