package com.daldato.launcher.lockscreen;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

/** Opens the system's page of the current lock screen's app. */
class SettingsClickListener implements View.OnClickListener {

    private final LockScreenDetailsActivity activity;

    SettingsClickListener(LockScreenDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String pkg = (String) activity.pkgList.get(activity.gallery.getCurrentIndex());
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + pkg)));
    }
}
