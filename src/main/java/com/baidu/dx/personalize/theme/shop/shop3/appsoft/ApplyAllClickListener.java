/*
 * Handles the download-all button. It first sets the view's downloadAllClicked flag and refreshes
 * the button. It then walks every entry of pendingApps, starting a download for each AppInfo and
 * binding a progress display to the status view held in that entry's key. The do-while stops as
 * soon as hasNext is false, so an empty map starts nothing.
 */
package com.baidu.dx.personalize.theme.shop.shop3.appsoft;

import android.view.View;

import java.util.Iterator;

/**
 * 全部应用按钮点击监听器
 */
class ApplyAllClickListener implements View.OnClickListener {
    final ThemeAppSoftsView view;

    ApplyAllClickListener(ThemeAppSoftsView appSoftsView) {
        view = appSoftsView;
    }

    @Override
    public void onClick(View v)
    {
        view.downloadAllClicked = true;
        view.updateDownloadAllButton();
        Iterator iterator = view.pendingApps.entrySet().iterator();
        do
        {
            if (!iterator.hasNext())
                break;
            java.util.Map.Entry entry = (java.util.Map.Entry)iterator.next();
            com.baidu.dx.personalize.theme.shop.shop3.appsoft.ThemeAppSoftsView.AppItemHolder.AppKey appkey = (com.baidu.dx.personalize.theme.shop.shop3.appsoft.ThemeAppSoftsView.AppItemHolder.AppKey)entry.getKey();
            view.startAppDownload(appkey.statusView, (com.baidu.dx.personalize.theme.app.AppInfo)entry.getValue());
            view.progressBinder.bind(appkey.statusView, (com.baidu.dx.personalize.theme.app.AppInfo)entry.getValue());
        } while (true);
    }
}
