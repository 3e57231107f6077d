package com.nd.hilauncherdev.menu;

import android.view.View;

/** Opens the Bluetooth settings. */
class BluetoothClickListener implements View.OnClickListener {

    final SystemSettingsActivity activity;

    BluetoothClickListener(SystemSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openBluetoothSettings();
    }
}
