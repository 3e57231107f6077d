package com.daldato.launcher.exported;

import com.daldato.launcher.style.menu.activity.WallpaperSettingActivity;

/** Reads the wallpapers and the stored range off the main thread, then refreshes the wallpaper settings' rows. */
public class SettingsRefreshTask implements Runnable {
    private final WallpaperSettingActivity activity;

    public SettingsRefreshTask(WallpaperSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        WallpaperDataManager.getInstance().init();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WallpaperSettingActivity.refreshRangeSummary(activity);
                WallpaperSettingActivity.refreshEnabledState(activity);
                WallpaperSettingActivity.refreshAlarmSummary(activity);
            }
        });
    }
}
