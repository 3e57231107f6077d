/*
 * A Runnable that queues a prepared icon download and logs it. It reads the context and the
 * recommend metadata from its ForwardDownloadListener owner, so the owner's context and meta must
 * be set before run().
 */
package com.nd.hilauncherdev.recommend;

import com.nd.hilauncherdev.kitset.AppStatHelper;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.util.BuildUtils;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadInfoManager;

class IconFetchDownloadTask implements Runnable {
    
    ForwardDownloadListener owner;
    BaseDownloadInfo info;
    
    IconFetchDownloadTask(ForwardDownloadListener owner, BaseDownloadInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void run() {
        StatisticsReporter.submitEventLabel(owner.context, 14079902, "zmtj");
        PreloadAnalytics.logDownloadComplete(owner.context, owner.meta.packageName, "icon");
        new DownloadInfoManager(owner.context).addTask(info);
        
        // Without a network, only the first label, the log and the queuing happen. The record with
        // code 109 and the second label need a connection.
        if (BuildUtils.isNetworkAvailable(owner.context)) {
            AppStatHelper.recordDownload(owner.context, owner.meta.packageName, 109);
            StatisticsReporter.submitEventLabel(owner.context, 14079903, "zmtj");
        }
    }

}
