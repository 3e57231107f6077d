/*
 * Click listener bound to one AppInfo when it is built; every click passes that AppInfo, not the
 * clicked view, to onAppItemClick on the ThemeAppSoftsView reached through the given item holder.
 */
package com.baidu.dx.personalize.theme.shop.shop3.appsoft;

import android.view.View;

class AppClickListenerAlt implements View.OnClickListener {
    final com.baidu.dx.personalize.theme.shop.shop3.appsoft.ThemeAppSoftsView.AppItemHolder holder;
    final com.baidu.dx.personalize.theme.app.AppInfo appInfo;

    AppClickListenerAlt(com.baidu.dx.personalize.theme.shop.shop3.appsoft.ThemeAppSoftsView.AppItemHolder itemHolder, com.baidu.dx.personalize.theme.app.AppInfo app) {
        holder = itemHolder;
        appInfo = app;
    }

    @Override
    public void onClick(View view) {
        holder.softsView.onAppItemClick(appInfo);
    }
}
