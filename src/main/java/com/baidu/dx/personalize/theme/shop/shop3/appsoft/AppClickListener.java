package com.baidu.dx.personalize.theme.shop.shop3.appsoft;

import android.view.View;

/**
 * 推荐应用item的点击监听器
 */
class AppClickListener implements View.OnClickListener {

    final com.baidu.dx.personalize.theme.shop.shop3.appsoft.ThemeAppSoftsView.AppAdapter holder;
    final com.baidu.dx.personalize.theme.app.AppInfo appInfo;

    AppClickListener(com.baidu.dx.personalize.theme.shop.shop3.appsoft.ThemeAppSoftsView.AppAdapter appAdapter, com.baidu.dx.personalize.theme.app.AppInfo app) {
        holder = appAdapter;
        appInfo = app;
    }

    /**
     * Passes the AppInfo captured at construction, not the clicked view, to the owning view's
     * showAppDialog.
     */
    @Override
    public void onClick(View view) {
        holder.owner.showAppDialog(appInfo);
    }
}
