package com.daldato.launcher2.preference;

import android.content.Intent;
import android.preference.Preference;

/**
 * Opens the selection screen for the task killer's white list (source 2 there saves the checked
 * packages as "app_haven_of_taskkiller_list").
 */
class TaskHavenClickListener implements Preference.OnPreferenceClickListener {
    final PluginPreferenceActivity activity;

    TaskHavenClickListener(PluginPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.daldato.launcher2.select.MultiSelectionTempleteActivtiy");
        intent.putExtra("extra_from", 2);
        activity.startActivity(intent);
        return true;
    }
}
