/*
 * Starts an APK download for a carousel item on a background thread, building the download record
 * from the fields held by a CarouselDownloadTask. The item's package name identifies the record,
 * and the target file is packageName.apk in the APK download directory. That is the same file
 * CarouselView.installApp checks before offering to install.
 */
package com.nd.hilauncherdev.widget.carousel.view;

import com.nd.hilauncherdev.datamodel.StoragePaths;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadInfoManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.type.DownloadFileType;

class DownloadInfoTask implements Runnable {
    final CarouselDownloadTask task;

    DownloadInfoTask(CarouselDownloadTask carouselDownloadTask) {
        this.task = carouselDownloadTask;
    }

    public void run() {
        DownloadInfoManager downloadInfoManager = new DownloadInfoManager(this.task.view.getContext());
        BaseDownloadInfo info = new BaseDownloadInfo(this.task.item.getPackageName(), DownloadFileType.FILE_APK.getValue(), this.task.url, this.task.name, StoragePaths.APK_DOWNLOAD_DIR, this.task.packageName + ".apk", null);
        // Tags the download with 111, the same code installApp passes when it builds a fallback
        // download URL.
        info.putExtra("app_analysis_key_flag", String.valueOf(111));
        downloadInfoManager.startDownload(info);
    }
}
