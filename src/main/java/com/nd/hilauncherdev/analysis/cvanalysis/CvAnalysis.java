package com.nd.hilauncherdev.analysis.cvanalysis;

import android.content.Context;

import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;

/**
 * Page, show and click statistics of recommended content: each event is counted per page (and
 * position, resource and resource type) in the local statistics store.
 */
public class CvAnalysis {

    private CvAnalysis() {
    }

    public static void submitPageStartEvent(Context context, int pageId) {
        StatisticsReporter.submitEventLabel(context, pageId, "start");
    }

    public static void submitPageEndEvent(Context context, int pageId) {
        StatisticsReporter.submitEventLabel(context, pageId, "end");
    }

    public static void submitShowEvent(Context context, int pageId, int positionId, int resId, int resType) {
        StatisticsReporter.submitEventLabel(context, pageId, "show:" + positionId + ":" + resId + ":" + resType);
    }

    public static void submitClickEvent(Context context, int pageId, int positionId, int resId, int resType) {
        StatisticsReporter.submitEventLabel(context, pageId, "click:" + positionId + ":" + resId + ":" + resType);
    }
}
