package com.nd.hilauncherdev.app.install;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nd.hilauncherdev.datamodel.receiver.LauncherPackageReceiver;
import com.nd.hilauncherdev.launcher.LauncherApplication;

/**
 * Passes package added, removed and changed broadcasts to the launcher's bookkeeping
 * ({@link LauncherPackageReceiver}), which hands them on to the application's receiver handler.
 */
public class AppInstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getData() == null) {
            return;
        }
        if (context.getApplicationContext() instanceof LauncherApplication) {
            new LauncherPackageReceiver().onReceive(context, intent);
        }
    }
}
