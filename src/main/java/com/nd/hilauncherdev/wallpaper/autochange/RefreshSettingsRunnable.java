package com.nd.hilauncherdev.wallpaper.autochange;

/** Reads the wallpapers and the stored range off the main thread, then refreshes the summaries. */
class RefreshSettingsRunnable implements Runnable {
    final WallpaperSettingActivity activity;

    RefreshSettingsRunnable(WallpaperSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AutoWallpaperManager.getInstance().prepareSelection();
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                activity.updateSelectSummary();
                activity.updateTimeSummary();
            }
        });
    }
}
