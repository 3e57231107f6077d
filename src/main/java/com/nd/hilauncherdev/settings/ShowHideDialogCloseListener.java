package com.nd.hilauncherdev.settings;

import android.view.View;

/** Close button of the drawer show/hide dialog. */
class ShowHideDialogCloseListener implements View.OnClickListener {

    final DrawerSettingsActivity activity;

    ShowHideDialogCloseListener(DrawerSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
    }
}
