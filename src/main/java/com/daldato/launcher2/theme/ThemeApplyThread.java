/*
 * Finishes applying a theme on a worker thread. In order, it clears all cached icons for the
 * application context, reports the apply with the theme's package name and position, and sends the
 * restart broadcast.
 */
package com.daldato.launcher2.theme;

import com.daldato.launcher2.icon.IconCache;
import com.daldato.launcher2.stat.StatManager;
import com.daldato.launcher2.theme.data.ThemeBase;

final class ThemeApplyThread extends Thread {
    
    final ThemeBase theme;
    final ThemePreviewBase preview;
    
    ThemeApplyThread(ThemePreviewBase preview, ThemeBase theme) {
        this.preview = preview;
        this.theme = theme;
    }

    @Override
    public void run() {
        IconCache.clearAllIcons(preview.getApplicationContext());
        StatManager.reportThemeApply(theme.getPackageName(), theme.getPosition());
        ThemeUtils.sendRestartBroadcast(preview);
    }
}
