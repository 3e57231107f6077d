package com.baidu.dx.personalize.common.download;

import android.content.Context;

import com.baidu.dx.personalize.theme.shop.shop3.data.ThemeDownloadInfo;
import com.baidu.dx.personalize.theme.shop.shop3.data.ThemeDownloadStore;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.type.DownloadFileType;

/**
 * Queues the download of a shop theme (or lock, icon, input resource) and adds it to the shop's
 * list of downloaded resources.
 */
class ThemeDownloadTask implements Runnable {

    /** The download list's type of a theme. */
    private static final int TYPE_THEME = 3;

    private final BaseDownloadInfo downloadInfo;
    private final String themeId;
    private final String targetType;
    private final Context context;
    private final String thumbnail;

    ThemeDownloadTask(BaseDownloadInfo downloadInfo, String themeId, String targetType, Context context,
                      String thumbnail) {
        this.downloadInfo = downloadInfo;
        this.themeId = themeId;
        this.targetType = targetType;
        this.context = context;
        this.thumbnail = thumbnail;
    }

    @Override
    public void run() {
        if (!DownloadManager.getInstance().addTask(downloadInfo, true)) {
            return;
        }
        ThemeDownloadInfo record = new ThemeDownloadInfo();
        record.themeId = themeId;
        record.title = downloadInfo.getTitle();
        record.thumbnailUrl = thumbnail;
        record.filePath = downloadInfo.getSavedFilePath();
        record.type = DownloadHelper.toFileType(targetType) == DownloadFileType.FILE_THEME
                ? TYPE_THEME : downloadInfo.getFileType();
        ThemeDownloadStore.getInstance(context).save(record);
    }
}
