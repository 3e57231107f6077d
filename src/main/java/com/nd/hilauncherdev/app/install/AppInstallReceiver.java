package com.nd.hilauncherdev.app.install;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nd.hilauncherdev.launcher.BaseLauncherApplication;

/**
 * Passes package added, removed and changed broadcasts to the application's receiver handler.
 */
public class AppInstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getData() == null) {
            return;
        }
        Context app = context.getApplicationContext();
        if (app instanceof BaseLauncherApplication
                && ((BaseLauncherApplication) app).getReceiverHandler() != null) {
            ((BaseLauncherApplication) app).getReceiverHandler().onReceive(context, intent);
        }
    }
}
