/*
 * Dialog button handler that only dismisses the dialog, leaving all settings and the activity
 * unchanged.
 */
package com.nd.hilauncherdev.launcher.navigation.settings;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final SettingsActivity activity;

    DismissDialogListener(SettingsActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
