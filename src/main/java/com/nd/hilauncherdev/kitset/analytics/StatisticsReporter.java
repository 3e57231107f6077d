package com.nd.hilauncherdev.kitset.analytics;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts statistics events per id (and label) in a local preferences file.
 */
public final class StatisticsReporter {

    private static final String PREFS = "statistics_events";

    private StatisticsReporter() {
    }

    public static void submitEvent(Context context, int eventId) {
        submitEventLabel(context, eventId, null);
    }

    public static void submitEventLabel(Context context, int eventId, String label) {
        String key = label == null ? String.valueOf(eventId) : eventId + ":" + label;
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
    }

    public static int getCount(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(key, 0);
    }
}
