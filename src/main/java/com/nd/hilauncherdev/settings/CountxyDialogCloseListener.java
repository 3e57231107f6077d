package com.nd.hilauncherdev.settings;

import android.app.Dialog;
import android.view.View;

/** Close button of the rows and columns dialog of the drawer or screen settings. */
class CountxyDialogCloseListener implements View.OnClickListener {

    private final DrawerSettingsActivity drawerActivity;
    private final ScreenSettingsActivity screenActivity;

    CountxyDialogCloseListener(DrawerSettingsActivity activity) {
        this.drawerActivity = activity;
        this.screenActivity = null;
    }

    CountxyDialogCloseListener(ScreenSettingsActivity activity) {
        this.drawerActivity = null;
        this.screenActivity = activity;
    }

    @Override
    public void onClick(View v) {
        Dialog dialog = drawerActivity != null ? drawerActivity.dialog : screenActivity.dialog;
        dialog.dismiss();
    }
}
