package com.nd.hilauncherdev.readme;

import android.text.TextUtils;

import com.nd.hilauncherdev.launcher.config.DownloadDirectory;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadServiceConnection;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.filetype.FileType;

class ThemeDownloadTask implements Runnable {
    final ReadMeSlidingView slidingView;

    ThemeDownloadTask(ReadMeSlidingView slidingView) {
        this.slidingView = slidingView;
    }

    public void run() {
        boolean useFallback = TextUtils.isEmpty(slidingView.promoInfo.primaryUrl);

        BaseDownloadInfo downloadInfo = new BaseDownloadInfo(
                slidingView.promoInfo.promoId, FileType.FILE_APK.getValue(),
                slidingView.promoInfo.promoId, slidingView.promoInfo.downloadUrl,
                DownloadDirectory.APK_DIR, slidingView.promoInfo.appId + ".apk",
                useFallback ? slidingView.promoInfo.fallbackUrl : slidingView.promoInfo.primaryUrl);

        DownloadServiceConnection conn = new DownloadServiceConnection(
                slidingView.context);

        downloadInfo.setPackageName(slidingView.promoInfo.appId);
        downloadInfo.setDownloadType((useFallback ? 7 : 35));

        conn.addDownloadTask(downloadInfo);
    }
}
