package com.nd.hilauncherdev.launcher;

import android.content.DialogInterface;

import com.nd.hilauncherdev.settings.LauncherSettings;

/** Once the set-default dialog is gone, the time of this reminder is kept for the next one. */
class SetDefaultDialogDismissListener implements DialogInterface.OnDismissListener {

    @Override
    public void onDismiss(DialogInterface dialog) {
        LauncherSettings.getInstance().setLastDefaultLauncherRemindTime(System.currentTimeMillis());
    }
}
