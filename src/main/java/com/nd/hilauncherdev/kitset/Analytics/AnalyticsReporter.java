package com.nd.hilauncherdev.kitset.Analytics;

import android.content.Context;

import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;

/**
 * 统计事件上报: 按事件id(和标签)记录
 */
public class AnalyticsReporter {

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

    public static void reportEvent(Context context, int eventId) {
        submitEvent(context, eventId);
    }

    public static void reportEvent(Context context, int eventId, String label) {
        submitEvent(context, eventId, label);
    }

    public static void reportEventWithLabel(Context context, int eventId, String label) {
        submitEvent(context, eventId, label);
    }

    public static void logEvent(Context context, int eventId, String label) {
        submitEvent(context, eventId, label);
    }

    public static void submitCountEvent(Context context, int eventId) {
        submitEvent(context, eventId);
    }
}
