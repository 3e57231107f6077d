package com.daldato.launcher2.preference;

import com.daldato.launcher2.autocwallpaper.WallpaperManager;
import com.daldato.launcher2.util.BackgroundTasks;

/** Reads the wallpaper folder again when the wallpaper settings come back, then shows the counts. */
class ResumeBackgroundTask implements Runnable {
    final WallpaperPreferenceActivity activity;

    ResumeBackgroundTask(WallpaperPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        WallpaperManager.getInstance().loadWallpapers();
        BackgroundTasks.runOnMainThread(new ResumeUiTask(activity));
    }
}
