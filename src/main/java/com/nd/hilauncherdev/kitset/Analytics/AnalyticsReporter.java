package com.nd.hilauncherdev.kitset.Analytics;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;

import java.util.UUID;

/**
 * Records analytics events (an id, optionally with a label) through the launcher's local
 * statistics counters. Every entry point counts one event.
 */
public final class AnalyticsReporter {

    private static final String PREFS = "analytics";
    private static final String KEY_CUID = "cuid";

    private AnalyticsReporter() {
    }

    /** Counts a start of the launcher's data model. */
    public static void report(Context context) {
        StatisticsReporter.submitEventLabel(context, 0, "start");
    }

    /** This install's analytics id: a random id made once and kept; not derived from the device. */
    public static synchronized String getCuid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String cuid = prefs.getString(KEY_CUID, null);
        if (cuid == null) {
            cuid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_CUID, cuid).apply();
        }
        return cuid;
    }
}
