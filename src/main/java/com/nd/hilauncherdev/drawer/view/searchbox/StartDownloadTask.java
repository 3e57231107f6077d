package com.nd.hilauncherdev.drawer.view.searchbox;

import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadModel;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.type.DownloadFileType;

/** Queues the shown app's apk; the task is keyed by its download address. */
class StartDownloadTask implements Runnable {

    final HotwordDetailInfoView view;

    StartDownloadTask(HotwordDetailInfoView view) {
        this.view = view;
    }

    @Override
    public void run() {
        DownloadModel model = view.downloadInfo;
        BaseDownloadInfo info = new BaseDownloadInfo(model.getDownloadUrl(), DownloadFileType.FILE_APK.getId(),
                model.getDownloadUrl(), model.getName(), LauncherPaths.DOWNLOAD_DIR, model.getFileName(),
                model.getIconPath());
        info.setPackageName(model.getPackageName());
        view.serviceConnection.addTask(info);
    }
}
