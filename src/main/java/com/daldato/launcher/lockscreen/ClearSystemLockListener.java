package com.daldato.launcher.lockscreen;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/** Opens the system's security settings, where the system's own lock can be turned off. */
class ClearSystemLockListener implements View.OnClickListener {

    private final Activity activity;

    ClearSystemLockListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            activity.startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
        } catch (Exception e) {
            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }
}
