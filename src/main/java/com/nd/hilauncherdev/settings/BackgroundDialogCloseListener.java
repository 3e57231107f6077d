package com.nd.hilauncherdev.settings;

import android.view.View;

/** Close button of the drawer background dialog. */
class BackgroundDialogCloseListener implements View.OnClickListener {

    final DrawerSettingsActivity activity;

    BackgroundDialogCloseListener(DrawerSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
    }
}
