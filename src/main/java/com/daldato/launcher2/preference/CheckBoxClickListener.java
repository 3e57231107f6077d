/*
 * Handles clicks on the default-home checkbox. It first clears the new-item mark for the key, then
 * either clears the default home or opens the screen to set it, and finally leaves the box
 * unchecked.
 */
package com.daldato.launcher2.preference;

import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;

import com.daldato.launcher2.util.LauncherUtils;
import com.daldato.launcher2.util.PreferenceClickHandler;

import java.util.Set;

class CheckBoxClickListener implements OnPreferenceClickListener {
    final LauncherPreferenceActivity activity;

    CheckBoxClickListener(LauncherPreferenceActivity launcherPreferenceActivity) {
        this.activity = launcherPreferenceActivity;
    }

    @Override
    public boolean onPreferenceClick(Preference p) {
        Set screenSet = PreferenceClickHandler.getNewPreferenceKeys(activity);
        // A key listed as new is read once clicked.
        if (screenSet.contains(p.getKey())) {
            PreferenceClickHandler.handle(activity, p);
            activity.getListView().invalidate();
        }
        CheckBoxPreference checkBoxPreference = (CheckBoxPreference)p;
        // isChecked already reflects the click, so unchecked means it was just turned off: the
        // default is cleared, and when more than one home activity exists the launcher switch is
        // started.
        if (!checkBoxPreference.isChecked()) {
            LauncherUtils.clearDefaultHome(activity.getApplicationContext());
            if (!LauncherUtils.hasSingleHomeActivity(
                    activity.getApplicationContext())) {
                LauncherUtils.switchToLauncher(activity, true);
            }
        } else {
            Intent intent = new Intent(activity, SetDefaultActivity.class);
            // A failure to start the activity is swallowed, so the box is still reset below.
            try {
                activity.startActivity(intent);
            } catch (Exception e) {
            }
        }
        // Reset on every path, so the box shows unchecked after each click.
        checkBoxPreference.setChecked(false);
        return true;
    }
}
