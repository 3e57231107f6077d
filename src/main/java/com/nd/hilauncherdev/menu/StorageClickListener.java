package com.nd.hilauncherdev.menu;

import android.view.View;

/** Opens the storage settings. */
class StorageClickListener implements View.OnClickListener {

    final SystemSettingsActivity activity;

    StorageClickListener(SystemSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openStorageSettings();
    }
}
