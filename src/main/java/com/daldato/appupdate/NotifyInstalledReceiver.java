/*
 * Receives a broadcast and, only for the NOTIFY_INSTALLED action, starts AppUpdateService; every
 * other action is ignored.
 */
package com.daldato.appupdate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.daldato.launcher.exported.AppConfig;

public class NotifyInstalledReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Constant-first equals, so a null action simply fails the check instead of throwing.
        if ("com.daldato.appupdate.intent.NOTIFY_INSTALLED".equals(action)) {
            if (AppConfig.DEBUG) {
                Log.d("NotifyInstalledReceiver", "got an " + action);
            }
            // startService with an explicit component Intent, so the receiver needs no reference
            // to a running service.
            context.startService(new Intent(context, AppUpdateService.class));
        }
    }
}
