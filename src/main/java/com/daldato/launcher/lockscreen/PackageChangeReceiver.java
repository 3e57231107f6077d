package com.daldato.launcher.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** A lock screen installed, changed or removed reloads the details pages. */
class PackageChangeReceiver extends BroadcastReceiver {

    private final LockScreenDetailsActivity activity;

    PackageChangeReceiver(LockScreenDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (activity.pkgList != null) {
            activity.reloadPackages();
        }
    }
}
