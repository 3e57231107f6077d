package com.nd.hilauncherdev.kitset.Analytics;

import android.content.Context;

import com.nd.analytics.NdAnalytics;

import java.util.Map;

/**
 * Hands the statistics counted while offline to the analytics service once a network is there,
 * then starts the counts afresh.
 */
public final class AnalyticsUploader {

    static final String PREFS = "statistics_events";

    private AnalyticsUploader() {
    }

    public static void upload(Context context) {
        Map<String, ?> counts = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getAll();
        if (counts.isEmpty()) {
            return;
        }
        for (Map.Entry<String, ?> e : counts.entrySet()) {
            String key = e.getKey();
            int colon = key.indexOf(':');
            try {
                int id = Integer.parseInt(colon < 0 ? key : key.substring(0, colon));
                int times = e.getValue() instanceof Number ? ((Number) e.getValue()).intValue() : 1;
                for (int i = 0; i < times; i++) {
                    NdAnalytics.onEvent(context, id, colon < 0 ? null : key.substring(colon + 1));
                }
            } catch (NumberFormatException ignored) {
            }
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().commit();
    }
}
