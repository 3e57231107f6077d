package com.baidu.dx.personalize.theme.localtheme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The detail screen is deleting a theme (extra "themeId"): the grid checks it on its next resume
 * and drops it once its package is gone.
 */
class ThemeDeleteReceiver extends BroadcastReceiver {
    /** The ids the grid checks on its next resume. */
    final java.util.List packages;

    ThemeDeleteReceiver(LocalThemeManagerView view) {
        this.packages = view.pendingCheckPackages;
    }

    ThemeDeleteReceiver(LocalThemeManagerActivity activity) {
        this.packages = activity.removedPackages;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String themeId = intent.getStringExtra("themeId");
        if (themeId != null && !packages.contains(themeId)) {
            packages.add(themeId);
        }
    }
}
