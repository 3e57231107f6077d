package com.baidu.dx.personalize.theme.shop.shop3.appsoft;

/**
 * Opens the app's detail page from its detail URL through the view's download manager.
 */
class PreviewTask implements Runnable {
    final ThemeAppSoftsView softsView;
    final com.baidu.dx.personalize.theme.app.AppInfo appInfo;

    PreviewTask(ThemeAppSoftsView themeappsoftsview, com.baidu.dx.personalize.theme.app.AppInfo appinfo) {
        softsView = themeappsoftsview;
        appInfo = appinfo;
    }

    @Override
    public void run() {
        softsView.downloadManager.openDetail(appInfo.getDetailUrl());
    }
}
