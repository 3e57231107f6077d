package com.nd.hilauncherdev.menu;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/** A long press on the device info panel opens the system's "about phone" screen. */
class AboutPhoneLongClickListener implements View.OnLongClickListener {

    final SystemSettingsActivity activity;

    AboutPhoneLongClickListener(SystemSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        try {
            activity.startActivity(new Intent(Settings.ACTION_DEVICE_INFO_SETTINGS));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
