/*
 * Dismiss callback for a dialog that reads the handled field of the HideNavigationFlag it shares
 * with CancelHideListener and ConfirmHideListener, which set that field from their buttons.
 */
package com.nd.hilauncherdev.launcher.navigation.settings;

import android.content.DialogInterface;

class HideDialogDismissListener implements DialogInterface.OnDismissListener {

    final SettingsActivity activity;
    private final HideNavigationFlag hideState;

    HideDialogDismissListener(SettingsActivity activity, HideNavigationFlag hideState) {
        this.activity = activity;
        this.hideState = hideState;
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        boolean handled = hideState.handled;
    }

}
