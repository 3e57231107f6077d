package com.daldato.launcher2.preference;

import android.preference.Preference;

import com.daldato.launcher2.autocwallpaper.WallpaperManager;

/**
 * The auto-change switch of the wallpaper settings: the interval and range rows follow it, and
 * switching on starts the change over the current range. The switch stores the new value.
 */
class AutoChangePreferenceListener implements Preference.OnPreferenceChangeListener {
    final WallpaperPreferenceActivity activity;

    AutoChangePreferenceListener(WallpaperPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean enabled = (Boolean) newValue;
        activity.alarmTimePref.setEnabled(enabled);
        activity.selectWallpaperPref.setEnabled(enabled);
        if (enabled) {
            WallpaperManager manager = WallpaperManager.getInstance();
            manager.updateWallpapers(manager.getWallpaperList());
        }
        return true;
    }
}
