package com.nd.hilauncherdev.launcher.navigation.settings;

import android.content.DialogInterface;

import com.nd.hilauncherdev.launcher.navigation.NavigationHelper;

/** Positive button of the clear-history dialog: forgets the searched words and closes the dialog. */
class ClearHistoryConfirmListener implements DialogInterface.OnClickListener {

    final SettingsActivity activity;

    ClearHistoryConfirmListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        NavigationHelper.clearSearchHistory(activity);
        dialog.dismiss();
    }
}
