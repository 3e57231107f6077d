package com.bd.launcher.module.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Asked to install the app search client: waits for its install and fetches it.
 */
class InstallReceiver extends BroadcastReceiver {

    final ClientUpdater updater;

    InstallReceiver(ClientUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        updater.pendingInstall = true;
        updater.registerPackageReceiver();
        updater.downloadAppSearch();
    }
}
