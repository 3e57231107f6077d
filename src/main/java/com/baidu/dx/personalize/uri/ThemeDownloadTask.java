/*
 * Fetches a theme's details by id and, if they load, starts downloading that theme. It is built
 * with the caller's context, theme id and placement id, and runs as a Runnable.
 */
package com.baidu.dx.personalize.uri;

import android.content.Context;
import android.util.Log;

import com.baidu.dx.personalize.theme.data.ThemeDataLoader;
import com.baidu.dx.personalize.theme.shop.shop3.down.ThemeDownloader;
import com.baidu.dx.personalize.theme.shop.shop3.model.ThemeInfo;

final class ThemeDownloadTask implements Runnable {
    final Context context;
    final String themeId;
    final int placeId;

    ThemeDownloadTask(Context context, String themeId, int placeId) {
        this.context = context;
        this.themeId = themeId;
        this.placeId = placeId;
    }

    @Override
    public void run() {
        // The loader's result wraps the theme in its data field, which is cast here to ThemeInfo.
        ThemeInfo themeInfo = (ThemeInfo) ThemeDataLoader.loadThemeDetail(context, themeId).data;
        // With no details there is nothing to download, so the failure is logged and the task
        // ends.
        if (null == themeInfo) {
            Log.e("downloadThemeAction", "error");
            return;
        }
        try {
            if (placeId >= 0) {
            }
            ThemeDownloader downloader = new ThemeDownloader();
            downloader.startDownload(context, themeInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
