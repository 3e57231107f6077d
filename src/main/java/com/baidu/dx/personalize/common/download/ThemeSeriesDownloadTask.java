package com.baidu.dx.personalize.common.download;

import android.content.Context;

import com.baidu.dx.personalize.theme.shop.shop3.data.ThemeDownloadInfo;
import com.baidu.dx.personalize.theme.shop.shop3.data.ThemeDownloadStore;
import com.baidu.dx.personalize.theme.shop.shop3.model.ThemeSeriesInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadManager;

import java.util.List;

/**
 * Queues the download of every theme of a series (the series task's sub-downloads) and adds the
 * series to the shop's list of downloaded resources.
 */
class ThemeSeriesDownloadTask implements Runnable {

    /** The download list's type of a theme series. */
    private static final int TYPE_SERIES = 36;

    private final BaseDownloadInfo downloadInfo;
    private final ThemeSeriesInfo seriesInfo;
    private final Context context;
    private final String thumbnail;

    ThemeSeriesDownloadTask(BaseDownloadInfo downloadInfo, ThemeSeriesInfo seriesInfo, Context context,
                            String thumbnail) {
        this.downloadInfo = downloadInfo;
        this.seriesInfo = seriesInfo;
        this.context = context;
        this.thumbnail = thumbnail;
    }

    @Override
    public void run() {
        List<BaseDownloadInfo> themes = downloadInfo.getSubDownloadList();
        if (themes == null || themes.isEmpty()) {
            return;
        }
        DownloadManager.getInstance().addDownloads(themes, true);
        ThemeDownloadInfo record = new ThemeDownloadInfo();
        record.themeId = seriesInfo.getId();
        record.title = seriesInfo.getName();
        record.thumbnailUrl = thumbnail;
        record.filePath = themes.get(0).getSavedDir();
        record.type = TYPE_SERIES;
        ThemeDownloadStore.getInstance(context).save(record);
    }
}
