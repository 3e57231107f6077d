/*
 * A Runnable that finds a package in its DownloadSourceManager's app list. When the package is
 * found, it reports the item's stat event and queues an APK download into DOWNLOAD_DIR.
 */
package com.nd.hilauncherdev.recommend;

import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import android.content.Context;

import com.nd.hilauncherdev.kitset.Analytics.DistributionHelper;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.util.BuildUtils;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadInfoManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.type.DownloadFileType;

import java.util.List;

class RecommendInstallTask implements Runnable {
    
    Context context;
    String packageName;
    DownloadSourceManager owner;
    
    RecommendInstallTask(DownloadSourceManager owner, String pkgName, Context ctx) {
        this.owner = owner;
        packageName = pkgName;
        context = ctx;
    }
    
    @Override
    public void run() {
        DownloadSourceManager.RecommendApp item = null;
        // There is no break, so when the list holds the package more than once, the last match is
        // used.
        for (DownloadSourceManager.RecommendApp i : (List<DownloadSourceManager.RecommendApp>) owner.apps) {
            if (i.packageName.equals(packageName)) {
                item = i;
            }
        }
        if (item != null) {
            StatisticsReporter.submitEvent(context, item.statId);
            
            DownloadFileType type = DownloadFileType.FILE_APK;
            // This local hides the packageName field and holds the download URL. this.packageName
            // is still the package that was looked up, and it names the task and the file.
            String packageName = item.downloadUrl;
            // One specific package takes the market URL from DistributionHelper. Every other
            // package gets a service URL with its package name as the Identifier.
            if ("com.dragon.android.pandaspace".equals(item.packageName)) {
                packageName = DistributionHelper.getMarketDownloadUrl(context);
            } else {
                packageName = new StringBuffer("http://service.example/soft/download.aspx?sp=" + 7 + "&Identifier=" + item.packageName).toString();
            }
            // The task id is "recommend-" + package and the file is package + ".apk", so "pkg"
            // gives "recommend-pkg" and "pkg.apk".
            BaseDownloadInfo info = new BaseDownloadInfo("recommend-" + this.packageName, type.getValue(), packageName, 
                    context.getString(item.titleResId), LauncherPaths.DOWNLOAD_DIR, this.packageName + ".apk", item.iconUrl);
            info.putExtra("app_analysis_key_flag", String.valueOf(110));
            new DownloadInfoManager(context).addTask(info);
            
            if (BuildUtils.isNetworkAvailable(context)) {
                StatisticsReporter.submitEventLabel(context, 14079903, "zmtj");
            }   
        }
    }

}
