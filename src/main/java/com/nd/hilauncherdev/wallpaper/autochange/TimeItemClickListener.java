package com.nd.hilauncherdev.wallpaper.autochange;

import android.view.View;
import android.widget.AdapterView;

import com.nd.hilauncherdev.wallpaper.autochange.data.AutoChangePrefs;

/**
 * A picked change interval is stored (as its position in the interval list) and, with the change
 * on, the next change is due one interval (in hours) from now.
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
        }
        activity.updateTimeSummary();
        activity.dialog.dismiss();
    }
}
