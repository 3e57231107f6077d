/*
 * A Runnable with the same steps as IconCacheDownloadTask: an event label, an "icon"
 * download-complete log that stores the install time, and queuing of info through a new
 * DownloadInfoManager.
 */
package com.nd.hilauncherdev.recommend;

import android.content.Context;

import com.nd.hilauncherdev.kitset.AppStatHelper;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.util.BuildUtils;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadInfoManager;

class IconCacheRetryDownloadTask implements Runnable {
    
    Context context;
    RecommendManager.RecommendMeta item;
    BaseDownloadInfo info;
    RecommendManager owner;
    
    IconCacheRetryDownloadTask(RecommendManager owner, Context ctx, RecommendManager.RecommendMeta item, BaseDownloadInfo info) {
        this.owner = owner;
        context = ctx;
        this.item = item;
        this.info = info;
    }

    @Override
    public void run() {
        StatisticsReporter.submitEventLabel(context, 14079902, "zmtj");
        PreloadAnalytics.logDownloadComplete(context, item.packageName, "icon");
        new DownloadInfoManager(context).addTask(info);
        
        // This is the only difference: the download is recorded with code 110. Without a network,
        // that record and the second label are skipped.
        if (BuildUtils.isNetworkAvailable(context)) {
            AppStatHelper.recordDownload(context, item.packageName, 110);
            StatisticsReporter.submitEventLabel(context, 14079903, "zmtj");
        }
    }
    
}
