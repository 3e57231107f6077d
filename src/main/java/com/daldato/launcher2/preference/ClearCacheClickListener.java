/*
 * Destroys the update manager, when one exists, before killing the current process, so it is shut
 * down ahead of the process exit.
 */
package com.daldato.launcher2.preference;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;

import com.daldato.launcher2.util.LauncherUtils;

class ClearCacheClickListener implements OnPreferenceClickListener {
    final LauncherPreferenceActivity activity;

    ClearCacheClickListener(LauncherPreferenceActivity launcherPreferenceActivity) {
        this.activity = launcherPreferenceActivity;
    }

    @Override
    public boolean onPreferenceClick(Preference p) {
        if (activity.updateManager != null) {
            activity.updateManager.destroy();
        }
        LauncherUtils.killCurrentProcess();
        return false;
    }
}
