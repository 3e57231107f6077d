package com.daldato.launcher.exported;

import android.content.DialogInterface;

import com.daldato.launcher.style.menu.activity.WallpaperSettingActivity;
import com.nd.hilauncherdev.wallpaper.autochange.data.AutoChangePrefs;

/**
 * The picked change interval is stored as its position in the list; with the change on, the next change is due
 * one interval (hours) from now. The row's summary is refreshed.
 */
public class AlarmTimeChoiceListener implements DialogInterface.OnClickListener {
    private final WallpaperSettingActivity activity;
    private final int[] hours;
    private final String[] texts;

    public AlarmTimeChoiceListener(WallpaperSettingActivity activity, int[] hours, String[] texts) {
        this.activity = activity;
        this.hours = hours;
        this.texts = texts;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AutoChangePrefs prefs = AutoChangePrefs.getInstance();
        prefs.setAlarmTime(which);
        if (prefs.isAutoChangeEnabled()) {
            prefs.setNextChangeTime(System.currentTimeMillis() + hours[which] * 3600000L);
        }
        WallpaperSettingActivity.refreshAlarmSummary(activity);
    }
}
