/*
 * On each received broadcast, sends NOTIFY to the app's own package. It also sends PRELOAD when a
 * network is available, so preloading is requested only while connected.
 */
package com.daldato.dxhot.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nd.hilauncherdev.kitset.util.NetworkUtils;

public class NetworkStatReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }

        if (NetworkUtils.isNetworkAvailable()) {
            // setPackage limits these broadcasts to receivers in this app's package.
            context.sendBroadcast(new Intent("com.daldato.dxhome.intent.NOTIFY")
                    .setPackage(context.getPackageName()));

            context.sendBroadcast(new Intent("com.daldato.dxhome.intent.PRELOAD")
                    .setPackage(context.getPackageName()));
        } else {
            context.sendBroadcast(new Intent("com.daldato.dxhome.intent.NOTIFY")
                    .setPackage(context.getPackageName()));
        }
    }
}
