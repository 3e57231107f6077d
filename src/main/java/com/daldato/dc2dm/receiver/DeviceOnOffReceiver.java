/*
 * Reacts to device boot and shutdown broadcasts. After boot it sets a wakeup alarm that starts
 * CheckConnectivityService with the CONNECT action ten seconds later. On shutdown it tells the
 * SessionManager singleton to shut down.
 */
package com.daldato.dc2dm.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.daldato.dc2dm.CheckConnectivityService;
import com.daldato.dc2dm.SessionManager;

public class DeviceOnOffReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            Log.v("DeviceOnOffReceiver", "boot completed");
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent i = new Intent("com.daldato.dc2dm.action.CONNECT");
            i.setClass(context, CheckConnectivityService.class);
            // FLAG_CANCEL_CURRENT with request code 0 cancels any matching CONNECT PendingIntent
            // first. NetworkStatusChangedReceiver builds the same action, class and request code,
            // so either receiver's newest schedule replaces the other's.
            PendingIntent pi = PendingIntent.getService(context, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);
            // RTC_WAKEUP with now plus 10000 ms fires ten seconds from now, waking the device if
            // it is asleep.
            am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 10000L, pi);
            Log.d("DeviceOnOffReceiver", "Boot completed, connection to DC2DM server scheduled");
        } else if (Intent.ACTION_SHUTDOWN.equals(action)) {
            Log.d("DeviceOnOffReceiver", "device shutting down");
            SessionManager.getInstance(context).shutdown();
        }
    }
}
