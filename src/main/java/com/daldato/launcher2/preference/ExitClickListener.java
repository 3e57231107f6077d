/*
 * Closes the preference activity on click, after stamping the exit time and destroying the update
 * manager if one exists.
 */
package com.daldato.launcher2.preference;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;

class ExitClickListener implements OnPreferenceClickListener {
    final LauncherPreferenceActivity activity;

    ExitClickListener(LauncherPreferenceActivity launcherPreferenceActivity) {
        this.activity = launcherPreferenceActivity;
    }

    @Override
    public boolean onPreferenceClick(Preference p) {
        // The field is static, so the value outlives this activity instance.
        LauncherPreferenceActivity.timestamp = System.currentTimeMillis();
        if (activity.updateManager != null) {
            activity.updateManager.destroy();
        }
        activity.finish();
        return false;
    }
}
