package com.baidu.dx.personalize.common.download;

import android.content.Context;

import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadManager;

import java.util.List;

/**
 * Queues the downloads of a video wallpaper: its preview picture and its video (the task's
 * sub-downloads).
 */
class VideoPaperDownloadTask implements Runnable {

    private final Context context;
    private final BaseDownloadInfo downloadInfo;

    VideoPaperDownloadTask(Context context, BaseDownloadInfo downloadInfo) {
        this.context = context;
        this.downloadInfo = downloadInfo;
    }

    @Override
    public void run() {
        List<BaseDownloadInfo> parts = downloadInfo.getSubDownloadList();
        if (parts != null) {
            DownloadManager.getInstance().addDownloads(parts, true);
        }
    }
}
