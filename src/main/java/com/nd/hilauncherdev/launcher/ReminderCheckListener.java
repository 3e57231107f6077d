/*
 * Copies the dialog's do-not-show-again checkbox into the stored never-remind flag, which makes
 * remindIfDue return early while it is set.
 */
package com.nd.hilauncherdev.launcher;

import android.widget.CompoundButton;

import com.nd.hilauncherdev.settings.LauncherSettings;

class ReminderCheckListener implements CompoundButton.OnCheckedChangeListener {

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        LauncherSettings.getInstance().setNeverRemindDefaultLauncher(isChecked);
    }
}
