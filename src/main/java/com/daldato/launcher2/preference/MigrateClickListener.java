/*
 * Opens the home migration screen when other home apps are found, with a flag that suppresses its
 * tips, and otherwise shows a dialog saying there is nothing to migrate.
 */
package com.daldato.launcher2.preference;

import android.content.Intent;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;

import com.daldato.launcher2.LauncherApplication;
import com.daldato.launcher2.homemigrate.HomeMigrateActivity;

import java.util.List;

class MigrateClickListener implements OnPreferenceClickListener {
    final AdvancedPreferenceActivity activity;

    MigrateClickListener(AdvancedPreferenceActivity advancedPreferenceActivity) {
        this.activity = advancedPreferenceActivity;
    }

    @Override
    public boolean onPreferenceClick(Preference p) {
        List infos = HomeMigrateActivity.findHomeApps();
        // A null result and an empty list both take the empty-dialog path.
        if (infos != null && infos.size() != 0) {
            Intent intent = new Intent();
            // The intent targets the class through the application instance, but it is still
            // started by the activity.
            intent.setClass(LauncherApplication.instance, HomeMigrateActivity.class);
            intent.putExtra("not_show_tips", true);
            activity.startActivity(intent);
        } else {
            activity.showMigrateEmptyDialog();
        }
        return false;
    }
}
