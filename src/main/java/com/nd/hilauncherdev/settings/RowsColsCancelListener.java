package com.nd.hilauncherdev.settings;

import android.view.View;

/** Cancel button of the custom rows and columns dialog. */
class RowsColsCancelListener implements View.OnClickListener {

    final ScreenSettingsActivity activity;

    RowsColsCancelListener(ScreenSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.customDialog.dismiss();
    }
}
