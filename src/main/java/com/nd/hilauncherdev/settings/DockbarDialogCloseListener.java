package com.nd.hilauncherdev.settings;

import android.view.View;

/** Close button of the dock icon count dialog. */
class DockbarDialogCloseListener implements View.OnClickListener {

    final ScreenSettingsActivity activity;

    DockbarDialogCloseListener(ScreenSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
    }
}
