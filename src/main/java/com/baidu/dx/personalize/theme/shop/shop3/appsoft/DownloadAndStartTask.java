/*
 * Runnable that queues one app download. When run, it builds a BaseDownloadInfo for the AppInfo
 * through AppDownloadHelper, sets the resource id to the app's id and the resource type to 2, and
 * adds it as a task on the owning view's downloadManager.
 */
package com.baidu.dx.personalize.theme.shop.shop3.appsoft;

import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;

class DownloadAndStartTask implements Runnable {
    final ThemeAppSoftsView softsView;
    final com.baidu.dx.personalize.theme.app.AppInfo appInfo;

    DownloadAndStartTask(ThemeAppSoftsView appSoftsView, com.baidu.dx.personalize.theme.app.AppInfo app) {
        softsView = appSoftsView;
        appInfo = app;
    }

    @Override
    public void run() {
        BaseDownloadInfo baseDownloadInfo = com.baidu.dx.personalize.theme.app.AppDownloadHelper
                .createDownloadInfo(appInfo);
        baseDownloadInfo.setResId(appInfo.getId());
        baseDownloadInfo.setResType(2);
        softsView.downloadManager.addTask(baseDownloadInfo);
    }
}
