/*
 * Queued download step: records a statistics event and a preload-finish report for the owner
 * view's widget package, then builds an APK download record and adds it to the download manager.
 */
package com.nd.hilauncherdev.widget.pandawidget;

import com.nd.hilauncherdev.datamodel.StoragePaths;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.util.DeviceInfo;
import com.nd.hilauncherdev.recommend.PreloadStats;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadInfoManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.type.DownloadFileType;

class DownloadInfoRunnable implements Runnable {
    final DownloadClickListener owner;
    private final String packageName;
    private final String appName;
    private final String fileName;

    DownloadInfoRunnable(DownloadClickListener owner, String packageName, String appName, String fileName) {
        this.owner = owner;
        this.packageName = packageName;
        this.appName = appName;
        this.fileName = fileName;
    }

    public void run() {
        StatisticsReporter
                .submitEventLabel(this.owner.owner.getContext(),
                        14079902,
                        "cjtj");

        PreloadStats.reportPreloadFinish(
                this.owner.owner.getContext(),
                this.owner.owner.widgetInfo.pandaWidgetPackage,
                "widget");

        DownloadInfoManager downService = new DownloadInfoManager(
                this.owner.owner.getContext());
        // The widget package is the record's identifier, while packageName is passed separately;
        // the saved name gets ".apk" appended, so fileName "demo" becomes "demo.apk" in
        // StoragePaths.DOWNLOAD_DIR.
        BaseDownloadInfo info = new BaseDownloadInfo(
                this.owner.owner.widgetInfo.pandaWidgetPackage, DownloadFileType.FILE_APK.getId(),
                packageName, this.appName,
                StoragePaths.DOWNLOAD_DIR,
                this.fileName + ".apk", null);

        // The extra is stored as a string, so the int is converted with String.valueOf before
        // putExtra.
        info.putExtra(
                "app_analysis_key_flag", String.valueOf(111));

        downService.addDownloadTask(info);
        // The first event above is sent whatever the storage state; this second one is sent only
        // when DeviceInfo reports an SD card available.
        if (DeviceInfo.isSdCardAvailable(this.owner.owner.getContext()))
            StatisticsReporter
                    .submitEventLabel(this.owner.owner.getContext(),
                            14079903,
                            "cjtj");
    }
}
