package com.nd.hilauncherdev.launcher.navigation.settings;

import android.view.View;

/**
 * Closes the open-page settings screen from the title bar exit icon.
 */
class OpenPageCloseListener implements View.OnClickListener {

    final OpenPageSettingsActivity activity;

    OpenPageCloseListener(OpenPageSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }

}
