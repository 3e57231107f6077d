package com.nd.hilauncherdev.settings;

import android.view.View;

/** Close button of the screen effect dialog. */
class EffectsDialogCloseListener implements View.OnClickListener {

    final ScreenSettingsActivity activity;

    EffectsDialogCloseListener(ScreenSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
    }
}
