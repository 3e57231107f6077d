/*
 * Background task that queues a download of the live wallpaper APK with the download manager,
 * passing the theme name and path into the download info.
 */
package com.baidu.dx.personalize.theme.assit;

import android.content.Context;

import com.baidu.dx.personalize.R;
import com.nd.hilauncherdev.kitset.util.PermissionNames;
import com.nd.hilauncherdev.webconnect.downloadmanage.DownloadHelper;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadTaskManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.type.DownloadFileType;

class ThemeDownloadTask implements Runnable {
    private final Context context;
    private final String themeName;
    private final String themePath;

    ThemeDownloadTask(Context context, String themeName, String themePath) {
        this.context = context;
        this.themeName = themeName;
        this.themePath = themePath;
    }

    @Override
    public void run() {
        // The same source id, 115, is used for the URL lookup and set on the download info below,
        // so the two stay in step.
        String wallpaperDownUrl = DownloadHelper.getDownloadUrl(context, PermissionNames.LIVE_WALLPAPER_PACKAGE, null, 115);
        BaseDownloadInfo wallpaperInfo = new BaseDownloadInfo(PermissionNames.LIVE_WALLPAPER_PACKAGE, DownloadFileType.FILE_APK.getId(), wallpaperDownUrl
                , context.getString(R.string.download_91_livewallpaper), themeName, themePath, "drawable:logo_himarket");
        wallpaperInfo.setPackageName(PermissionNames.LIVE_WALLPAPER_PACKAGE);
        wallpaperInfo.setSourceId(115);
        // A new manager is built on each run and the task is added to it; nothing here checks
        // whether this APK is already queued.
        DownloadTaskManager manager = new DownloadTaskManager(context);
        manager.addTask(wallpaperInfo);
    }
}
