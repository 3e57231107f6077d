package com.nd.hilauncherdev.menu;

import android.view.View;

/** Opens the sound settings. */
class RingtoneClickListener implements View.OnClickListener {

    final SystemSettingsActivity activity;

    RingtoneClickListener(SystemSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openSoundSettings();
    }
}
