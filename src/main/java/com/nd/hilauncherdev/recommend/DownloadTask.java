/*
 * Background job, queued by RecommendAppManager.startDownload, that turns a package name into a
 * registered APK download. It finds the matching AppEntry in the manager's shared entries list and
 * reports that entry's analytics event. It then picks a download URL and builds a BaseDownloadInfo
 * that DownloadInfoManager will fetch into the launcher download directory. When no entry matches
 * the package, the task does nothing at all.
 */
package com.nd.hilauncherdev.recommend;

import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import android.content.Context;

import com.nd.hilauncherdev.webconnect.downloadmanage.DownloadPathManager;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.util.BuildUtils;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadInfoManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.type.DownloadFileType;

import java.util.Iterator;

class DownloadTask implements Runnable {
    final String packageName;

    final Context context;

    final RecommendAppManager appManager;

    DownloadTask(RecommendAppManager manager, String packageName, Context context) {
        appManager = manager;
        this.packageName = packageName;
        this.context = context;
    }

    @Override
    public void run() {
        RecommendAppManager.AppEntry e = null;
        // The loop does not stop at the first hit, so the last entry with this package name is
        // used, the same rule showDownloadDialog applies.
        for (Iterator i = appManager.entries.iterator(); i.hasNext();) {
            RecommendAppManager.AppEntry ae = (RecommendAppManager.AppEntry) i.next();
            if (ae.packageName.equals(packageName)) {
                e = ae;
            }
        }

        if (e != null) {
            StatisticsReporter.submitEvent(context, e.analyticsId);
            String url = e.downloadUrl;

            // One package gets its URL from DownloadPathManager with the same code 110 stored
            // below. Every other package uses a fixed download endpoint with the package name
            // appended as the Identifier query value.
            if ("com.dragon.android.pandaspace".equals(packageName)) {
                url = DownloadPathManager.getDownloadUrl(context, packageName, null, 110);
            } else {
                url = new StringBuffer(
                        "http://downloads.example/soft/download.aspx?sp=7&Identifier=")
                        .append(packageName).toString();
            }

            // The task id is "recommend-" plus the package name, and the file is saved as the
            // package name plus ".apk". For "a.b", that gives task "recommend-a.b" and file
            // "a.b.apk". The title comes from the entry's name resource.
            BaseDownloadInfo downloadInfo = new BaseDownloadInfo("recommend-"
                    + packageName, DownloadFileType.FILE_APK.getId(), url, context.getString(e.nameResId),
                    LauncherPaths.DOWNLOAD_DIR, packageName + ".apk", e.iconPath);
            downloadInfo.putAdditionInfo("app_analysis_key_flag",
                    String.valueOf(110));
            DownloadInfoManager manager = new DownloadInfoManager(context);
            manager.addTask(downloadInfo);

            // This second statistics event is sent only when a network is reachable at the moment
            // the task has been added.
            if (BuildUtils.isNetworkAvailable(context)) {
                StatisticsReporter.submitEventLabel(context, 14079903, "zmtj");
            }
        }
    }

}
