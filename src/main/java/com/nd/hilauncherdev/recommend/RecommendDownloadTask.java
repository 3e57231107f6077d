/*
 * Runnable that queues the download of one recommended app. It looks up the package in the
 * manager's item list, reports that item's statistics event, picks a download URL, and hands a
 * download description to a download service connection. If the package is not in the list, it
 * does nothing.
 */
package com.nd.hilauncherdev.recommend;

import android.content.Context;

import com.nd.hilauncherdev.datamodel.AppPaths;
import com.nd.hilauncherdev.kitset.analytics.ChannelUrlHelper;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.util.BuildUtils;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadServiceConnection;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.type.DownloadFileType;

class RecommendDownloadTask implements Runnable {
    final RecommendAppManager owner;
    private final String packageName;
    private final Context context;

    RecommendDownloadTask(RecommendAppManager owner, String packageName, Context context) {
        this.owner = owner;
        this.packageName = packageName;
        this.context = context;
    }

    @Override
    public void run() {
        RecommendAppItem item = null;
        // The loop has no break, so if several items share the package the last one wins.
        for (RecommendAppItem i : owner.items) {
            if (i.packageName.equals(packageName))
                item = i;
        }
        if (item != null) {
            StatisticsReporter.submitEvent(context, item.statEventId);
            String summary = item.summary;
            String downloadUrl = "";

            // One package takes its URL from the channel helper. Every other package gets the
            // fixed download page with its package name as the Identifier.
            if ("com.dragon.android.pandaspace".equals(packageName)) {
                downloadUrl = ChannelUrlHelper.getStoreDownloadUrl(context);
            } else {
                StringBuffer url = new StringBuffer("http://config.example/soft/download.aspx?sp=7&Identifier=" + packageName);
                downloadUrl = url.toString();
            }

            // The task id is recommend- plus the package name, and the file is saved in the
            // download directory as the package name with .apk.
            BaseDownloadInfo downloadInfo = new BaseDownloadInfo("recommend-" + packageName, DownloadFileType.FILE_APK.getId(),
                    downloadUrl, context.getString(item.titleRes), AppPaths.downloadDir,
                    packageName + ".apk", item.extraData);
            downloadInfo.putAdditionalInfo("app_analysis_key_flag", String.valueOf(110));

            DownloadServiceConnection downloadManage = new DownloadServiceConnection(context);
            downloadManage.addTask(downloadInfo);

            // The second event is sent only when a network is available at the moment the task is
            // queued.
            if (BuildUtils.isNetworkAvailable(context)) {
                StatisticsReporter.submitEventLabel(context, 14079903, "zmtj");
            }
        }
    }


}
