package com.daldato.launcher.exported;

import com.daldato.dxhome.R;
import com.daldato.launcher.style.menu.activity.WallpaperSettingActivity;
import com.nd.hilauncherdev.wallpaper.autochange.data.AutoChangePrefs;

/** Turning the auto change on makes the next change due one interval (hours) from now; off leaves it to lapse. */
public class AutoChangeToggleTask implements Runnable {
    private final WallpaperSettingActivity activity;
    private final boolean enabled;

    public AutoChangeToggleTask(WallpaperSettingActivity activity, boolean enabled) {
        this.activity = activity;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        if (enabled) {
            AutoChangePrefs prefs = AutoChangePrefs.getInstance();
            int[] hours = activity.getResources().getIntArray(R.array.pref_change_wallpaper_time_array);
            prefs.setNextChangeTime(System.currentTimeMillis() + hours[prefs.getAlarmTime()] * 3600000L);
        }
    }
}
