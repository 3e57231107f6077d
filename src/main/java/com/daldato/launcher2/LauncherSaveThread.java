/*
 * Background thread that clears all cached icons, flushes the shared icon cache and then saves the
 * wallpaper state with the flag set to true, in that order.
 */
package com.daldato.launcher2;

import com.daldato.launcher2.icon.IconCache;

class LauncherSaveThread extends Thread {
    final Launcher launcher;

    LauncherSaveThread(Launcher launcher) {
        this.launcher = launcher;
    }

    public void run() {
        IconCache.clearAllIcons(launcher.getApplicationContext());
        IconCache iconCache = IconCache.getInstance(LauncherApplication.instance);
        iconCache.flush();
        launcher.wallpaperHelper.save(launcher.getApplicationContext(), true);
    }
}
