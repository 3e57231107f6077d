/*
 * Static helpers that send recommendation statistics labelled "eventId_eventName", each under its
 * own fixed event code. Two of them also store the current time in LauncherSettings under eventId,
 * so a later read of that key gives when the event last happened.
 */
package com.nd.hilauncherdev.recommend;

import android.content.Context;

import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.settings.LauncherSettings;

public class RecommendStats {

    public static void logEvent(Context context, String eventId, String eventName) {
        StatisticsReporter.submitEventLabel(context, 14071601, eventId
                + "_" + eventName);
    }

    public static void logEventAndRecordTime(Context context, String eventId, String eventName) {
        StatisticsReporter.submitEventLabel(context, 14071602, eventId
                + "_" + eventName);
        // A "wifi" event name is still reported, but it does not update the stored timestamp.
        if (!"wifi".equals(eventName)) {
            LauncherSettings.getInstance().putLong(eventId, System.currentTimeMillis());
        }
    }

    public static void logEventAndUpdateTime(Context context, String eventId, String eventName) {
        StatisticsReporter.submitEventLabel(context, 14071603,
                eventId + "_" + eventName);
        LauncherSettings.getInstance().putLong(eventId, System.currentTimeMillis());
    }

    public static void logOptionalEvent(Context context, String eventId, String eventName) {
        // An event name of "-1" means no name, so only the id is sent: ("a", "-1") gives "a",
        // while ("a", "b") gives "a_b".
        String tag = "-1".equals(eventName) ? eventId : eventId + "_" + eventName;
        StatisticsReporter.submitEventLabel(context, 14071604, tag);
    }
}
