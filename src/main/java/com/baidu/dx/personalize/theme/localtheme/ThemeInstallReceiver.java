package com.baidu.dx.personalize.theme.localtheme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nd.hilauncherdev.kitset.util.ThreadUtil;

/** A theme was installed: the local theme grid reads its list anew. */
class ThemeInstallReceiver extends BroadcastReceiver {
    final LocalThemeManagerView view;

    ThemeInstallReceiver(LocalThemeManagerView view) {
        this.view = view;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ThreadUtil.execute(new LoadThemesRunnable(view));
    }
}
