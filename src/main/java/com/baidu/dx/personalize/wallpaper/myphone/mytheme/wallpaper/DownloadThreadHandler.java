package com.baidu.dx.personalize.wallpaper.myphone.mytheme.wallpaper;

import com.baidu.dx.personalize.common.DownloadManagerProxy;
import com.nd.hilauncherdev.kitset.util.FileUtil;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.type.DownloadFileType;

/**
 * Queues the download of the wallpaper shown into its local path, under the key the preview's
 * receiver and deleter use ("MYPHONE_MYWALLPAPER_ID_" + id).
 */
class DownloadThreadHandler implements Runnable {
    final MyPhoneOnlineImagePreviewActivity activity;
    final String url;

    DownloadThreadHandler(MyPhoneOnlineImagePreviewActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        String path = activity.getLocalPath();
        String dir = path.substring(0, path.lastIndexOf('/') + 1);
        BaseDownloadInfo info = new BaseDownloadInfo("MYPHONE_MYWALLPAPER_ID_" + activity.wallpaper.id,
                DownloadFileType.FILE_WALLPAPER.getId(), url, activity.wallpaper.name, dir,
                FileUtil.getFileName(path, true), String.valueOf(activity.wallpaper.thumbUrl));
        DownloadManagerProxy.getInstance(activity.getApplicationContext()).addTask(info);
    }
}
