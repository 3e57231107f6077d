/*
 * Click listener for the download prompt built by RecommendAppManager.showDownloadDialog. On click
 * it reports a statistics event, passes the package to the manager to download in the background,
 * then closes the dialog.
 */
package com.nd.hilauncherdev.recommend;

import android.content.Context;
import android.content.DialogInterface;

import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;

class DownloadConfirmListener implements DialogInterface.OnClickListener {
    final RecommendAppManager appManager;

    final Context context;

    final String packageName;

    DownloadConfirmListener(RecommendAppManager manager, Context context, String packageName) {
        appManager = manager;
        this.context = context;
        this.packageName = packageName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        StatisticsReporter.submitEventLabel(context, 14079902, "zmtj");
        // startDownload only queues a DownloadTask on a worker thread, so the dialog is dismissed
        // at once without waiting for the download to be registered.
        appManager.startDownload(context, packageName);
        dialog.dismiss();
    }
}
