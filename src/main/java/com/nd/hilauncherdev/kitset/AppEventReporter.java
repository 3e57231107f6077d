package com.nd.hilauncherdev.kitset;

import android.content.Context;

import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;

/** Statistics of the apps the launcher offered. */
public final class AppEventReporter {

    /** This build's event id for that count (no other event uses it). */
    static final int EVENT_OFFERED_APP_INSTALLED = 14079910;

    private AppEventReporter() {
    }

    /** An offered app was installed: counted under the offer's source. */
    public static void onAppUpdated(Context context, String pkg, String data) {
        StatisticsReporter.submitEventLabel(context, EVENT_OFFERED_APP_INSTALLED, data + "|" + pkg);
    }
}
