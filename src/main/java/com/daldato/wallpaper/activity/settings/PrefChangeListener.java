package com.daldato.wallpaper.activity.settings;

import android.preference.Preference;

import com.daldato.wallpaper.alarm.AlarmHelper;

/** The notification switch: starts or stops the new-wallpapers alarm; the preference keeps its value. */
class PrefChangeListener implements Preference.OnPreferenceChangeListener {

    final WallpaperSettingsActivity activity;

    PrefChangeListener(WallpaperSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (Boolean.TRUE.equals(newValue)) {
            AlarmHelper.getInstance(activity).start();
        } else {
            AlarmHelper.getInstance(activity).stop();
        }
        return true;
    }
}
