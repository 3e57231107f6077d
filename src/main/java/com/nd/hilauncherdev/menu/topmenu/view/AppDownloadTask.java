/*
 * Builds a download record for one recommended app and hands it to AppDownloadFinishTask through
 * the layout's handler, which queues it and resets the row display. It first turns the app's icon
 * reference into a file path under the launcher's download icon folder. It then asks
 * DownloadPathManager for the save location and names the APK after the package.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import android.view.View;

import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.launcher.info.ShortcutItemInfo;
import com.nd.hilauncherdev.recommend.RecommendApp;
import com.nd.hilauncherdev.webconnect.downloadmanage.DownloadPathManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.type.DownloadFileType;

/**
 * 下载任务
 * 
 */
class AppDownloadTask implements Runnable {

    final TopMenuAppRecommendLayout layout;
    
    private final RecommendApp item;
    private final String packageName;
    private final int position;
    private final ShortcutItemInfo app;
    private final View view;
    
    AppDownloadTask(TopMenuAppRecommendLayout layout, RecommendApp item, String packageName,
            int position, ShortcutItemInfo app, View view) {
        this.layout = layout;
        this.item = item;
        this.packageName = packageName;
        this.position = position;
        this.app = app;
        this.view = view;
    }

    @Override
    public void run() {
        // Only a non-null reference without the drawable: marker becomes a path, for example a.png
        // becomes baseDir + /download/icon/a.png; the item is changed in place, so later readers
        // of iconRef see the path.
        if (item.iconRef != null && !item.iconRef.contains("drawable:")) {
            item.iconRef = LauncherPaths.getBaseDir() + "/download/icon/"+ item.iconRef;
        }

        String savePath = DownloadPathManager.getDownloadUrl(layout.getContext(), packageName, null, position);
        // packageName is both the first argument and the file name stem, e.g. com.example.app.apk;
        // the source URL comes from app.url, so app and its url must be non-null here.
        BaseDownloadInfo dInfo = new BaseDownloadInfo(packageName, DownloadFileType.FILE_APK.getValue(),
                savePath, app.url.toString(), LauncherPaths.DOWNLOAD_DIR, packageName+ ".apk", item.iconRef);
        dInfo.setPackageName(packageName);
        dInfo.setPosition(position);
        
        // getHandler() returns null while the layout is not attached to a window, so this post
        // needs an attached layout.
        layout.getHandler().post(new AppDownloadFinishTask(this, dInfo, view));
    }
}
