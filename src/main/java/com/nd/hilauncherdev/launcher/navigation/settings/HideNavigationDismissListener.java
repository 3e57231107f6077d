/*
 * Dismiss listener for the hide-navigation dialog; it shares one HideNavigationFlag with the
 * confirm and cancel listeners and reads its handled field whenever the dialog closes.
 */
package com.nd.hilauncherdev.launcher.navigation.settings;

import android.content.DialogInterface;

class HideNavigationDismissListener implements DialogInterface.OnDismissListener {

    final SettingsActivity activity;
    final HideNavigationFlag flag;

    HideNavigationDismissListener(SettingsActivity activity, HideNavigationFlag flag) {
        this.activity = activity;
        this.flag = flag;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!flag.handled) {
        }
    }

}
