/*
 * Starts an update check through the preference activity's update manager on each click, and
 * returns false so default click handling still runs.
 */
package com.daldato.launcher2.preference;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;

class ServiceClickListener implements OnPreferenceClickListener {
    final LauncherPreferenceActivity activity;

    ServiceClickListener(LauncherPreferenceActivity launcherPreferenceActivity) {
        this.activity = launcherPreferenceActivity;
    }

    @Override
    public boolean onPreferenceClick(Preference p) {
        activity.updateManager.startCheck();
        return false;
    }
}
