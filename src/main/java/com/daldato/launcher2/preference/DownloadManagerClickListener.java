package com.daldato.launcher2.preference;

import android.content.Intent;
import android.preference.Preference;

/** Opens the download manager's list of downloads. */
class DownloadManagerClickListener implements Preference.OnPreferenceClickListener {
    final LauncherPreferenceActivity activity;

    DownloadManagerClickListener(LauncherPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent();
        intent.setClassName(activity, "daldato.app.ui.DownloadManagerActivity");
        activity.startActivity(intent);
        return true;
    }
}
