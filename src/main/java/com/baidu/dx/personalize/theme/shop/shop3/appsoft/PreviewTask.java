/*
 * Runnable that, when run, asks the owning view's downloadManager to open the detail page given by
 * the AppInfo's detail URL.
 */
package com.baidu.dx.personalize.theme.shop.shop3.appsoft;

class PreviewTask implements Runnable {
    final ThemeAppSoftsView softsView;
    final com.baidu.dx.personalize.theme.app.AppInfo appInfo;

    PreviewTask(ThemeAppSoftsView appSoftsView, com.baidu.dx.personalize.theme.app.AppInfo app) {
        softsView = appSoftsView;
        appInfo = app;
    }

    @Override
    public void run() {
        softsView.downloadManager.openDetail(appInfo.getDetailUrl());
    }
}
