/*
 * Queues a download of the sliding view's recommended app as an APK, building the task from the
 * app's URL, name and package name.
 */
package com.nd.hilauncherdev.readme;

import android.text.TextUtils;

import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.type.DownloadFileType;

class ReadMeApkDownloadRunnable implements Runnable {
    final ReadMeSlidingView view;

    ReadMeApkDownloadRunnable(ReadMeSlidingView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // iconUrl is used when it is non-null and non-empty; otherwise backupIconUrl is used. The
        // same flag also picks the download type.
        boolean hasIcon = !TextUtils.isEmpty(this.view.recommendedApp.iconUrl);
        // downloadUrl is passed in both the first and third positions, and the file is saved as
        // the package name plus ".apk" in the APK download directory.
        BaseDownloadInfo downloadInfo = new BaseDownloadInfo(this.view.recommendedApp.downloadUrl, DownloadFileType.FILE_APK.getId(), this.view.recommendedApp.downloadUrl, this.view.recommendedApp.name, LauncherPaths.APK_DOWNLOAD_DIR, this.view.recommendedApp.packageName + ".apk", hasIcon ? this.view.recommendedApp.iconUrl : this.view.recommendedApp.backupIconUrl);
                downloadInfo.setPackageName(this.view.recommendedApp.packageName);
        // The download type is 35 when the primary icon URL is present and 7 when it is not.
        int i = hasIcon ? 35 : 7;
        downloadInfo.setDownloadType(i);
        DownloadManager.getInstance().addTask(downloadInfo, true);
    }
}
