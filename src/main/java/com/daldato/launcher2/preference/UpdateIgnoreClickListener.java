package com.daldato.launcher2.preference;

import android.content.Intent;
import android.preference.Preference;

/**
 * Opens the selection screen for the app updates the user ignores (source 1 there saves the
 * checked ones as the update ignore list).
 */
class UpdateIgnoreClickListener implements Preference.OnPreferenceClickListener {
    final LauncherPreferenceActivity activity;

    UpdateIgnoreClickListener(LauncherPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.daldato.launcher2.select.MultiSelectionTempleteActivtiy");
        intent.putExtra("extra_from", 1);
        activity.startActivity(intent);
        return true;
    }
}
