package com.baidu.dx.personalize.theme.localtheme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The detail screen is deleting a theme (extra "themeId"): the grid checks it on its next resume
 * and drops it once its package is gone.
 */
class ThemeDeleteReceiver extends BroadcastReceiver {
    final LocalThemeManagerView view;

    ThemeDeleteReceiver(LocalThemeManagerView view) {
        this.view = view;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String themeId = intent.getStringExtra("themeId");
        if (themeId != null && !view.pendingCheckPackages.contains(themeId)) {
            view.pendingCheckPackages.add(themeId);
        }
    }
}
