package com.daldato.launcher2.preference;

/**
 * Shows the range's wallpaper count on the wallpaper settings; with a live wallpaper the
 * auto-change switch is off limits.
 */
class ResumeUiTask implements Runnable {
    final WallpaperPreferenceActivity activity;

    ResumeUiTask(WallpaperPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateRangeSummary();
        activity.autoChangePref.setEnabled(activity.wallpaperEnabled);
    }
}
