/*
 * Handles connectivity-change and background-data-setting broadcasts by dropping the
 * SessionManager session and, when allowed, scheduling a reconnect. The reconnect is a wakeup
 * alarm that starts CheckConnectivityService five seconds later. On a connectivity change a
 * reconnect is scheduled only if background data is on, connectivity is reported, no other network
 * info is attached, and network info is present. Enabling background data schedules a reconnect
 * with network type -1, and disabling it shuts the session down.
 */
package com.daldato.dc2dm.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.daldato.dc2dm.CheckConnectivityService;
import com.daldato.dc2dm.SessionManager;

public class NetworkStatusChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            boolean isFailover = intent.getBooleanExtra(ConnectivityManager.EXTRA_IS_FAILOVER, false);
            boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
            Log.d("NetworkStatusChangedReceiver", "Network fall over:" + isFailover + ", network no connectivity:"
                    + noConnectivity);

            NetworkInfo info = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            NetworkInfo otherInfo = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_OTHER_NETWORK_INFO);

            // The shutdown comes before any check, so every connectivity broadcast drops the
            // current session, even when no reconnect follows.
            SessionManager.getInstance(context).shutdown();

            if (cm.getBackgroundDataSetting()) {
                if (!noConnectivity) {
                    // A non-null other-network extra means the system is moving to another
                    // network, so nothing is scheduled from this broadcast.
                    if (otherInfo == null) {
                        if (info != null) {
                            int type = selectNetwork(info);
                            scheduleConnection(context, type);
                        } else {
                            Log.w("NetworkStatusChangedReceiver", "No network info, why?");
                        }
                    } else {
                        Log.v("NetworkStatusChangedReceiver", "Connecting to another, wait for a later connection");
                    }
                }
            } else {
                Log.i("NetworkStatusChangedReceiver", "background data disabled");
            }
        } else if (ConnectivityManager.ACTION_BACKGROUND_DATA_SETTING_CHANGED.equals(intent.getAction())) {
            Log.d("NetworkStatusChangedReceiver", "Background data setting changed:"
                    + cm.getBackgroundDataSetting());
            if (cm.getBackgroundDataSetting()) {
                Log.d("NetworkStatusChangedReceiver", "Background data enabled, start long live connection");
                scheduleLongLiveConnection(context);
            } else {
                Log.w("NetworkStatusChangedReceiver", "Background data disabled, connection shutdown");
                SessionManager.getInstance(context).shutdown();
            }
        }
    }

    private void scheduleLongLiveConnection(Context context) {
        // No specific network is being reported here, so -1 goes in as networkType in place of a
        // ConnectivityManager type.
        scheduleConnection(context, -1);
    }

    private void scheduleConnection(Context context, int networkType) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent("com.daldato.dc2dm.action.CONNECT");
        i.setClass(context, CheckConnectivityService.class);
        // Extras do not count when PendingIntents are matched, so this intent matches the
        // boot-time one despite the added networkType.
        i.putExtra("networkType", networkType);
        // FLAG_CANCEL_CURRENT makes each call replace the earlier pending intent, so only the most
        // recent networkType reaches the service.
        PendingIntent pi = PendingIntent.getService(context, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);
        // The 5000 ms delay fires the alarm five seconds after this broadcast.
        am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 5000L, pi);
        Log.d("NetworkStatusChangedReceiver", "Connection to DC2DM server scheduled");
    }

    private int selectNetwork(NetworkInfo info) {
        String type;
        switch (info.getType()) {
        case ConnectivityManager.TYPE_WIFI:
            type = "WIFI";
            break;
        case ConnectivityManager.TYPE_MOBILE:
            type = "MOBILE";
            break;
        default:
            type = "UNKONWN";
        }
        Log.d("NetworkStatusChangedReceiver", "Selecting network, type:" + type);
        // The label is only logged, and the raw type comes back unchanged. For example, a Wi-Fi
        // NetworkInfo logs WIFI and returns ConnectivityManager.TYPE_WIFI.
        return info.getType();
    }
}
