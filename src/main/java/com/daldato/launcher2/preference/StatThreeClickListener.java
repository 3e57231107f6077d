/*
 * Reports a theme manager opening with source code "3" when clicked from the launcher preferences,
 * and returns false so the click proceeds normally.
 */
package com.daldato.launcher2.preference;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;

import com.daldato.launcher2.stat.StatManager;

class StatThreeClickListener implements OnPreferenceClickListener {
    final LauncherPreferenceActivity activity;

    StatThreeClickListener(LauncherPreferenceActivity launcherPreferenceActivity) {
        this.activity = launcherPreferenceActivity;
    }

    @Override
    public boolean onPreferenceClick(Preference p) {
        StatManager.reportThemeManagerFromMenu("3");
        return false;
    }
}
