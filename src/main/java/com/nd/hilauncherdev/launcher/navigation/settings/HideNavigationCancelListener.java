/*
 * Cancel button listener for the hide-navigation confirm dialog: it marks the shared
 * HideNavigationFlag as handled, then closes the dialog without changing any setting.
 */
package com.nd.hilauncherdev.launcher.navigation.settings;

import android.content.DialogInterface;

class HideNavigationCancelListener implements DialogInterface.OnClickListener {

    final SettingsActivity activity;
    final HideNavigationFlag flag;

    HideNavigationCancelListener(SettingsActivity activity, HideNavigationFlag flag) {
        this.activity = activity;
        this.flag = flag;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        flag.handled = true;
        dialog.dismiss();
    }

}
