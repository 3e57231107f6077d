/*
 * Queues a download of the video wallpaper app's APK with DownloadInfoManager when run.
 * VideoPaperHelper.downloadVideoApp runs it through ThreadUtil, so the work happens off the
 * calling thread. The download URL comes from DownloadPathManager.getDownloadUrl for the app's
 * package, and the entry's title is the localized app name.
 */
package com.nd.hilauncherdev.shop.videowallpaper;

import android.content.Context;

import com.baidu.dx.personalize.R;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.webconnect.downloadmanage.DownloadPathManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadInfoManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.type.DownloadFileType;

final class AppDownloadTask implements Runnable {
    final Context context;
    AppDownloadTask(Context applicationContext) {
        this.context = applicationContext;
    }

    @Override
    public void run() {
        // The package name is the download key here and is passed again as a later
        // BaseDownloadInfo argument; the null and 41 arguments go through unchanged.
        String multiLinks = DownloadPathManager.getDownloadUrl(context, "com.felink.videopaper", null, 41);
        // Files land in LauncherPaths.APK_DOWNLOAD_DIR; unlike DialogAppDownloadTask, no
        // statistics event is reported after queuing.
        BaseDownloadInfo info = new BaseDownloadInfo("com.felink.videopaper", DownloadFileType.FILE_APK.getId(),
                multiLinks, context.getResources().getString(R.string.theme_shop_v8_video_paper_app_name),
                LauncherPaths.APK_DOWNLOAD_DIR, "com.felink.videopaper", "drawable:desktop_video_wallpaper");

        new DownloadInfoManager(context).addDownload(info);
    }
}
