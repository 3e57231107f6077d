package com.daldato.launcher2.preference;

import android.preference.Preference;

/**
 * The change interval of the wallpaper settings: a value is stored only when it is the index of
 * an interval text, since the summary shows timeTexts[value].
 */
class AlarmTimePreferenceListener implements Preference.OnPreferenceChangeListener {
    final WallpaperPreferenceActivity activity;

    AlarmTimePreferenceListener(WallpaperPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        try {
            int index = Integer.parseInt(String.valueOf(newValue));
            return index >= 0 && index < activity.timeTexts.length;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
