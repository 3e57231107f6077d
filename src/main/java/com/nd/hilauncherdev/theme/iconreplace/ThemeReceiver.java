package com.nd.hilauncherdev.theme.iconreplace;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nd.hilauncherdev.kitset.util.ThreadUtil;

/**
 * The theme changed: the theme list is read again off the main thread.
 */
class ThemeReceiver extends BroadcastReceiver {
    final IconReplaceActivity activity;

    ThemeReceiver(IconReplaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                activity.loadThemeList();
            }
        });
    }
}
