/*
 * Cancel button handler for a hide-navigation prompt: it marks the shared HideNavigationFlag as
 * handled and dismisses the dialog without changing any setting.
 */
package com.nd.hilauncherdev.launcher.navigation.settings;

import android.content.DialogInterface;

class CancelHideListener implements DialogInterface.OnClickListener {

    final SettingsActivity activity;
    private final HideNavigationFlag hideState;

    CancelHideListener(SettingsActivity activity, HideNavigationFlag hideState) {
        this.activity = activity;
        this.hideState = hideState;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        hideState.handled = true;
        dialog.dismiss();
    }

}
