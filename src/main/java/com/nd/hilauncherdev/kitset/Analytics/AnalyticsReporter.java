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

    public static void submitEvent(Context context, int eventId) {
        StatisticsReporter.submitEvent(context, eventId);
    }

    public static void submitEvent(Context context, int eventId, String label) {
        StatisticsReporter.submitEventLabel(context, eventId, label);
    }

    public static void onEvent(Context context, int eventId) {
        submitEvent(context, eventId);
    }

    public static void onEvent(Context context, int eventId, String label) {
        submitEvent(context, eventId, label);
    }

    public static void report(Context context, int eventId) {
        submitEvent(context, eventId);
    }

    public static void report(Context context, int eventId, String label) {
        submitEvent(context, eventId, label);
    }

    /** Counts a start of the launcher's data model. */
    public static void report(Context context) {
        submitEvent(context, 0, "start");
    }

    public static void reportEvent(Context context, int eventId) {
        submitEvent(context, eventId);
    }

    public static void reportEvent(Context context, int eventId, String label) {
        submitEvent(context, eventId, label);
    }

    public static void reportEventWithLabel(Context context, int eventId, String label) {
        submitEvent(context, eventId, label);
    }

    public static void recordEvent(Context context, int eventId) {
        submitEvent(context, eventId);
    }

    public static void recordEvent(Context context, int eventId, String label) {
        submitEvent(context, eventId, label);
    }

    public static void submitCountEvent(Context context, int eventId) {
        submitEvent(context, eventId);
    }

    public static void logEvent(Context context, int eventId) {
        submitEvent(context, eventId);
    }

    public static void logEvent(Context context, int eventId, String label) {
        submitEvent(context, eventId, label);
    }

    public static void a(Context context, int eventId, String label) {
        submitEvent(context, eventId, label);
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
