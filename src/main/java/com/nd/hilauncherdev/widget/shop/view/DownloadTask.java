package com.nd.hilauncherdev.widget.shop.view;

import com.nd.hilauncherdev.datamodel.StoragePaths;
import com.nd.hilauncherdev.webconnect.downloadmanage.DownloadPathManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.type.DownloadFileType;

/** Queues the widget's apk download (id = its package) into the download folder. */
class DownloadTask implements Runnable {
    final WidgetInfoActivity activity;
    final String taskName;

    DownloadTask(WidgetInfoActivity activity, String taskName) {
        this.activity = activity;
        this.taskName = taskName;
    }

    @Override
    public void run() {
        String pkg = activity.packageName;
        String url = DownloadPathManager.getDownloadUrl(activity.appContext, pkg, "", 14);
        BaseDownloadInfo info = new BaseDownloadInfo(pkg, DownloadFileType.FILE_APK.getId(), url,
                activity.name == null ? taskName : activity.name, StoragePaths.DOWNLOAD_DIR, pkg + ".apk", "");
        info.setPackageName(pkg);
        DownloadManager.getInstance().addTask(info, true);
        activity.stateHandler.obtainMessage(1, 0, 0).sendToTarget();
    }
}
