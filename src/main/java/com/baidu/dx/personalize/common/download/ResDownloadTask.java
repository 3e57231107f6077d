package com.baidu.dx.personalize.common.download;

import android.content.Context;

import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;

/**
 * Queues the download of a shop resource by its download id; it goes to the downloaded-resource
 * list like a theme.
 */
class ResDownloadTask extends ThemeDownloadTask {

    ResDownloadTask(BaseDownloadInfo downloadInfo, String themeId, String targetType, Context context) {
        super(downloadInfo, themeId, targetType, context, downloadInfo.getIconPath());
    }
}
