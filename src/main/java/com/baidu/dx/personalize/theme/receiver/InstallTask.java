package com.baidu.dx.personalize.theme.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.dx.personalize.theme.shop.shop3.db.DownloadTask;
import com.baidu.dx.personalize.theme.shop.shop3.db.DownloadTaskDao;
import com.nd.hilauncherdev.theme.ThemeManager;
import com.nd.hilauncherdev.theme.broadcast.ThemeBroadcasts;

/**
 * Installs the theme package the install request names (extras "path", "serverThemeID") and
 * answers with "com.daldato.dxhome.response.theme.apt.install" (serverThemeID, themeid); the
 * local theme and module lists reload.
 */
class InstallTask implements Runnable {
    final OnlineThemeOperateAssit receiver;
    final Intent intent;
    final Context context;

    InstallTask(OnlineThemeOperateAssit receiver, Intent intent, Context context) {
        this.receiver = receiver;
        this.intent = intent;
        this.context = context;
    }

    @Override
    public void run() {
        String path = intent.getStringExtra("path");
        if (TextUtils.isEmpty(path)) {
            return;
        }
        DownloadTask task = DownloadTaskDao.getInstance(context).getTask(intent.getStringExtra("serverThemeID"));
        // a lock screen of the module shop (res type 80001) is a module of that type, not a theme
        String themeId = ThemeManager.getInstance().installTheme(path, task != null && task.resType == 80001 ? "widget/lockscreen" : null);
        if (TextUtils.isEmpty(themeId)) {
            return;
        }
        Intent response = new Intent("com.daldato.dxhome.response.theme.apt.install");
        response.putExtra("serverThemeID", intent.getStringExtra("serverThemeID"));
        response.putExtra("themeid", themeId);
        response.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        context.sendBroadcast(response);
        context.sendBroadcast(new Intent(ThemeBroadcasts.REFRESH_ACTION));
        context.sendBroadcast(new Intent("nd.panda.module.list.refresh"));
    }
}
