package com.daldato.launcher2.preference;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SettingsChangeReceiver extends BroadcastReceiver {
    final LauncherPreferenceActivity activity;

    SettingsChangeReceiver(LauncherPreferenceActivity launcherPreferenceActivity) {
        this.activity = launcherPreferenceActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any received broadcast closes the update manager's dialogs, which is skipped while it is null.
        if (activity.updateManager != null) {
            activity.updateManager.dismissDialogs();
        }
    }
}
