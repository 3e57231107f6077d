package com.baidu.dx.personalize.theme.shop.shop3;

import android.content.Context;

import com.baidu.dx.personalize.theme.shop.ShopConfig;
import com.baidu.dx.personalize.theme.shop.shop3.data.ThemeDownloadInfo;
import com.baidu.dx.personalize.theme.shop.shop3.data.ThemeDownloadStore;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.type.DownloadFileType;

/**
 * Queues the download of a shop theme (an .apt file under the shop's folder, by its server id)
 * and adds it to the downloaded-resource list.
 */
class ThemeDownloadTask implements Runnable {

    static final String THEME_DIR = ShopConfig.ROOT_DIR + "/themes/";

    private final String name;
    private final String type;
    private final Context context;
    private final String serverThemeID;
    private final String thumbUrl;
    private final String url;

    ThemeDownloadTask(String name, String type, Context context, String serverThemeID, String thumbUrl, String url) {
        this.name = name;
        this.type = type;
        this.context = context;
        this.serverThemeID = serverThemeID;
        this.thumbUrl = thumbUrl;
        this.url = url;
    }

    @Override
    public void run() {
        String savedName = serverThemeID + DownloadFileType.FILE_THEME.getExtension();
        BaseDownloadInfo info = new BaseDownloadInfo(serverThemeID, DownloadFileType.FILE_THEME.getId(), url,
                name, THEME_DIR, savedName, thumbUrl);
        if (!DownloadManager.getInstance().addTask(info, true)) {
            return;
        }
        ThemeDownloadInfo record = new ThemeDownloadInfo();
        record.themeId = serverThemeID;
        record.title = name;
        record.thumbnailUrl = thumbUrl;
        record.filePath = THEME_DIR + savedName;
        try {
            record.type = Integer.parseInt(type);
        } catch (NumberFormatException e) {
            record.type = 3;
        }
        ThemeDownloadStore.getInstance(context).save(record);
    }
}
