package com.daldato.launcher.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** A theme app installed, changed or removed reloads the details pages. */
class ThemePackageReceiver extends BroadcastReceiver {

    private final ThemeDetailsActivity activity;

    ThemePackageReceiver(ThemeDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (activity.themes != null && activity.gallery != null) {
            activity.refreshThemes();
        }
    }
}
