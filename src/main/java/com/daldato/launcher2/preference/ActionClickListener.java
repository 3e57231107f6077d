/*
 * Toggles the screen lock setting of the launcher preference activity on click, and returns false
 * so the click is not reported as handled.
 */
package com.daldato.launcher2.preference;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;

class ActionClickListener implements OnPreferenceClickListener {
    final LauncherPreferenceActivity activity;

    ActionClickListener(LauncherPreferenceActivity launcherPreferenceActivity) {
        this.activity = launcherPreferenceActivity;
    }

    @Override
    public boolean onPreferenceClick(Preference p) {
        activity.toggleScreenLock();
        return false;
    }
}
