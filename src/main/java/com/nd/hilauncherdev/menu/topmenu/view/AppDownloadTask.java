package com.nd.hilauncherdev.menu.topmenu.view;

import android.view.View;

import com.nd.hilauncherdev.launcher.config.DownloadDirectory;
import com.nd.hilauncherdev.launcher.info.ShortcutItemInfo;
import com.nd.hilauncherdev.recommend.RecommendApp;
import com.nd.hilauncherdev.webconnect.downloadmanage.DownloadPathResolver;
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
        // A null name or a "drawable:" reference is kept. Any other name becomes a file in the
        // download icon folder, e.g. "a.png" becomes getPath() + "/download/icon/a.png". The item
        // is changed in place, so each item should pass through here once.
        if (item.iconName != null && !item.iconName.contains("drawable:")) {
            item.iconName = DownloadDirectory.getPath() + "/download/icon/"+ item.iconName;
        }

        String savePath = DownloadPathResolver.resolveDownloadPath(layout.getContext(), packageName, null, position);
        // app.url must be non-null. The file is named after the package, e.g.
        // "com.example.app.apk".
        BaseDownloadInfo dInfo = new BaseDownloadInfo(packageName, DownloadFileType.FILE_APK.getValue(),
                savePath, app.url.toString(), DownloadDirectory.APP_DOWNLOAD_DIR, packageName+ ".apk", item.iconName);
        dInfo.setPackageName(packageName);
        dInfo.setPosition(position);
        
        // getHandler() is null while the layout is detached from a window, so the layout must be
        // attached when this runs.
        layout.getHandler().post(new AppDownloadFinishTask(this, dInfo, view));
    }
}
