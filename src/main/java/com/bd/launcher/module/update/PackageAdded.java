package com.bd.launcher.module.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes package-added broadcasts to the updater.
 */
class PackageAdded extends BroadcastReceiver {

    final ClientUpdater updater;

    PackageAdded(ClientUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        updater.onPackageAdded(context, intent);
    }
}
