package com.nd.hilauncherdev.settings;

import android.view.View;

/** Back button of the drawer settings: closes the screen. */
class DrawerBackClickListener implements View.OnClickListener {

    final DrawerSettingsActivity activity;

    DrawerBackClickListener(DrawerSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
