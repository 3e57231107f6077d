/*
 * Background task that starts a recommended app's download. It reports a statistics event and the
 * pre-download start, then adds the prepared download to a new DownloadTaskManager. Only when a
 * network is available does it also report the download and a second statistics event.
 */
package com.nd.hilauncherdev.preinstall;

import android.content.Context;

import com.nd.hilauncherdev.kitset.AnalysisHelper;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.util.BuildUtils;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadTaskManager;

class DownloadStartTask implements Runnable {
    private final Context context;
    private final RecommendMeta recommend;
    private final BaseDownloadInfo downloadInfo;

    DownloadStartTask(Context context, RecommendMeta recommend, BaseDownloadInfo downloadInfo) {
        this.context = context;
        this.recommend = recommend;
        this.downloadInfo = downloadInfo;
    }

    @Override
    public void run() {
        // keep for stats.
        StatisticsReporter.submitEventLabel(context, 14079902, "");
        // The start is recorded with an empty source label, unlike the "icon" label used for the
        // show and delete records.
        PreDownloadStats.recordStart(context, recommend.packageName, "");

        final DownloadTaskManager downloadTaskManager = new DownloadTaskManager(context);
        // The task is added even when there is no network; only the reporting that follows depends
        // on connectivity.
        downloadTaskManager.addTask(downloadInfo);

        if (BuildUtils.isNetworkAvailable(context)) {
            AnalysisHelper.reportDownload(context,recommend.packageName, 110);

            // keep for stats.
            StatisticsReporter.submitEventLabel(context, 14079903, "");
        }
    }
}
