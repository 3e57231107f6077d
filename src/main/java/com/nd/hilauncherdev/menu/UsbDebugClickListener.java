package com.nd.hilauncherdev.menu;

import android.view.View;

/** Opens the developer options (USB debugging). */
class UsbDebugClickListener implements View.OnClickListener {

    final SystemSettingsActivity activity;

    UsbDebugClickListener(SystemSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openUsbDebugSettings();
    }
}
