package com.nd.hilauncherdev.wallpaper.autochange;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.wallpaper.autochange.data.AutoChangePrefs;

/**
 * Turning the automatic change on makes the next change due one interval from now and marks the
 * first opening done; turning it off leaves the schedule to lapse.
 */
class AutoChangeSwitchRunnable implements Runnable {
    final WallpaperSettingActivity activity;
    final boolean checked;

    AutoChangeSwitchRunnable(WallpaperSettingActivity activity, boolean checked) {
        this.activity = activity;
        this.checked = checked;
    }

    @Override
    public void run() {
        AutoChangePrefs prefs = AutoChangePrefs.getInstance();
        if (checked) {
            int[] hours = activity.getResources().getIntArray(R.array.pref_change_wallpaper_time_array);
            long now = System.currentTimeMillis();
            prefs.setNextChangeTime(now + hours[prefs.getAlarmTime()] * 3600000L);
            prefs.setFirstOpenAutoChange(false);
        }
    }
}
