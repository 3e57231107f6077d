package com.nd.hilauncherdev.wallpaper.autochange;

import android.content.Intent;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.wallpaper.WallpaperChangeService;
import com.nd.hilauncherdev.wallpaper.autochange.data.AutoChangePrefs;

/**
 * Turning the automatic change on makes the next change due one interval from now, marks the
 * first opening done and has WallpaperChangeService schedule the change (command 3); turning it
 * off has the service stop it (command 4).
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
        activity.startService(new Intent(activity, WallpaperChangeService.class).putExtra("command", checked ? 3 : 4));
    }
}
