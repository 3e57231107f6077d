/*
 * Reports a theme manager opening with source code "4" when clicked from the workspace
 * preferences, and returns false so the click proceeds normally.
 */
package com.daldato.launcher2.preference;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;

import com.daldato.launcher2.stat.StatManager;

class StatFourClickListener implements OnPreferenceClickListener {
    final WorkspacePreferenceActivity activity;

    StatFourClickListener(WorkspacePreferenceActivity workspacePreferenceActivity) {
        this.activity = workspacePreferenceActivity;
    }

    @Override
    public boolean onPreferenceClick(Preference p) {
        StatManager.reportThemeManagerFromMenu("4");
        return false;
    }
}
