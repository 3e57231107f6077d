/*
 * Confirm handler for forward_http recommendations: it opens the entry's apkPath as a URL, with
 * one statistics event before and one after.
 */
package com.nd.hilauncherdev.preinstall;

import android.content.Context;
import android.content.DialogInterface;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;

import com.nd.hilauncherdev.kitset.util.UiUtil;

class OpenLocalApkListener implements DialogInterface.OnClickListener {
    private final Context context;
    private final RecommendMeta recommend;

    OpenLocalApkListener(Context context, RecommendMeta recommend) {
        this.context = context;
        this.recommend = recommend;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // keep for stats
        StatisticsReporter.submitEventLabel(context, 14079902, "");

        // For this source apkPath holds a URL, not a file path, and this handler does not dismiss
        // the dialog itself.
        UiUtil.openUrl(context, recommend.apkPath);

        // keep for stats
        StatisticsReporter.submitEventLabel(context, 14079903, "");
    }
}
