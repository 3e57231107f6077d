/*
 * Runnable that, when run, asks AppDownloadHelper for a BaseDownloadInfo describing the given
 * AppInfo. It sets that object's resource id to the app's id and its resource type to 2, then
 * hands it to the downloadManager of the ThemeAppSoftsView passed in.
 */
package com.baidu.dx.personalize.theme.shop.shop3.appsoft;

import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;

class DownloadAndStartTaskAlt implements Runnable {
    final ThemeAppSoftsView softsView;
    final com.baidu.dx.personalize.theme.app.AppInfo appInfo;

    DownloadAndStartTaskAlt(ThemeAppSoftsView appSoftsView, com.baidu.dx.personalize.theme.app.AppInfo app) {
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
