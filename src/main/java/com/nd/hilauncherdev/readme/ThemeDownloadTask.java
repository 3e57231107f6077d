/*
 * Queues the sliding view's recommended app as an APK download. The download url serves as both
 * the task key and the source, and the file is saved as packageName.apk in the APK download
 * directory.
 */
package com.nd.hilauncherdev.readme;

import android.text.TextUtils;

import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.type.DownloadFileType;

class ThemeDownloadTask implements Runnable {
    final ReadMeSlidingView slidingView;

    ThemeDownloadTask(ReadMeSlidingView slidingView) {
        this.slidingView = slidingView;
    }

    public void run() {
        // Requires recommendedApp to be set before this runs. A null or empty icon url switches to
        // the backup icon and download type 7; otherwise the icon url and type 35 are used.
        boolean useFallback = TextUtils.isEmpty(slidingView.recommendedApp.iconUrl);

        BaseDownloadInfo downloadInfo = new BaseDownloadInfo(
                slidingView.recommendedApp.downloadUrl, DownloadFileType.FILE_APK.getValue(),
                slidingView.recommendedApp.downloadUrl, slidingView.recommendedApp.name,
                LauncherPaths.APK_DOWNLOAD_DIR, slidingView.recommendedApp.packageName + ".apk",
                useFallback ? slidingView.recommendedApp.backupIconUrl : slidingView.recommendedApp.iconUrl);

        downloadInfo.setPackageName(slidingView.recommendedApp.packageName);
        downloadInfo.setDownloadType((useFallback ? 7 : 35));

        DownloadManager.getInstance().addTask(downloadInfo, true);
    }
}
