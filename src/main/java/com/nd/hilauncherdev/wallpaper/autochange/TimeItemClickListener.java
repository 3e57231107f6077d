package com.nd.hilauncherdev.wallpaper.autochange;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nd.hilauncherdev.wallpaper.WallpaperChangeService;
import com.nd.hilauncherdev.wallpaper.autochange.data.AutoChangePrefs;

/**
 * A picked change interval is stored (as its position in the interval list) and, with the change
 * on, the next change is due one interval (in hours) from now and WallpaperChangeService schedules
 * the change again (command 3).
 */
class TimeItemClickListener implements AdapterView.OnItemClickListener {
    final WallpaperSettingActivity activity;
    final int[] times;
    final String[] texts;

    TimeItemClickListener(WallpaperSettingActivity activity, int[] times, String[] texts) {
        this.activity = activity;
        this.times = times;
        this.texts = texts;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AutoChangePrefs prefs = AutoChangePrefs.getInstance();
        prefs.setAlarmTime(position);
        if (prefs.isAutoChangeEnabled()) {
            prefs.setNextChangeTime(System.currentTimeMillis() + times[position] * 3600000L);
            activity.startService(new Intent(activity, WallpaperChangeService.class).putExtra("command", 3));
        }
        activity.updateTimeSummary();
        activity.dialog.dismiss();
    }
}
