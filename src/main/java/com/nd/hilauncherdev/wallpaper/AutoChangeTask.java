/*
 * Refreshes automatic wallpaper changing for WallpaperChangeService. It stores the next change
 * time and reloads the manager's settings. It then schedules the next change at the configured
 * interval, or stops auto change when the mode is 0.
 */
package com.nd.hilauncherdev.wallpaper;

import com.nd.hilauncherdev.wallpaper.autochange.AutoChangeManager;
import com.nd.hilauncherdev.wallpaper.autochange.data.AutoChangePrefs;

class AutoChangeTask implements Runnable {

    final WallpaperChangeService service;

    AutoChangeTask(WallpaperChangeService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // Saved before reload, so the time is written even when the reloaded mode turns out to be
        // 0.
        AutoChangePrefs.getInstance().setNextChangeTime(AutoChangeManager.getNextChangeTime());
        AutoChangeManager.getInstance().reload();
        if (AutoChangeManager.getInstance().getMode() != 0){
            AutoChangeManager.getInstance().schedule(AutoChangeManager.getInstance().getInterval());
        }else {
            service.stopAutoChange();
        }
    }
}
