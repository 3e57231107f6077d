package com.baidu.dx.personalize.theme.localtheme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nd.hilauncherdev.kitset.util.ThreadUtil;

/** A theme was installed: the list is read again. */
class ThemeChangeReceiver extends BroadcastReceiver {
    final LocalThemeManagerActivity activity;

    ThemeChangeReceiver(LocalThemeManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ThreadUtil.execute(new LoadThemesTask(activity));
    }
}
