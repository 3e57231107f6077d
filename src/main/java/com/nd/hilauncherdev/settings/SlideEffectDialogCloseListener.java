package com.nd.hilauncherdev.settings;

import android.view.View;

/** Close button of the drawer slide effect dialog. */
class SlideEffectDialogCloseListener implements View.OnClickListener {

    final DrawerSettingsActivity activity;

    SlideEffectDialogCloseListener(DrawerSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
    }
}
