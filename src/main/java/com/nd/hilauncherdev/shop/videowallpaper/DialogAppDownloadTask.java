/*
 * Queues the video wallpaper app's APK in DownloadInfoManager, much like AppDownloadTask. It
 * differs in reading its context from the AppInstallDialogListener that created it, in passing the
 * app_video_paper drawable string, and in reporting the listener's tag as an event label
 * afterwards.
 */
package com.nd.hilauncherdev.shop.videowallpaper;

import com.baidu.dx.personalize.R;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.webconnect.downloadmanage.DownloadPathManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadInfoManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.type.DownloadFileType;

class DialogAppDownloadTask implements Runnable {
    final AppInstallDialogListener listener;

    DialogAppDownloadTask(AppInstallDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        String multiLinks = DownloadPathManager.getDownloadUrl(listener.context, "com.felink.videopaper", null, 41);
        BaseDownloadInfo info = new BaseDownloadInfo("com.felink.videopaper", DownloadFileType.FILE_APK.getId(),
                multiLinks, listener.context.getResources().getString(R.string.theme_shop_v8_video_paper_app_name),
                LauncherPaths.APK_DOWNLOAD_DIR, "com.felink.videopaper", "drawable:app_video_paper");
        new DownloadInfoManager(listener.context).addDownload(info);
        // The label is submitted after the download is added; the tag is the "from" value that
        // VideoPaperHelper.applyVideo passed into the listener.
        StatisticsReporter.submitEventLabel(listener.context, 84980340, listener.tag);
    }
}
