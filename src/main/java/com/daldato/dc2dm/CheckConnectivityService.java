/*
 * Routes each action string from the incoming intent to one call on the shared SessionManager
 * singleton: a network check, sending device info, pulling messages, or a full reconnect. A null
 * intent or an unknown action makes no call.
 */
package com.daldato.dc2dm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * Checks network connection status and actively reconnects to server if network
 * is available.<br>
 */
public class CheckConnectivityService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SessionManager pushClient = SessionManager.getInstance(this);
        String action = intent != null ? intent.getAction() : null;
        if (intent != null) {
            Log.v("CheckConnectivityService", "CheckConnectivityService started, action:" + action);
            if ("com.daldato.dc2dm.action.RECONNECT".equals(action)
                    || "com.daldato.dc2dm.action.CHECK_NETWORK".equals(action)) {
                pushClient.checkNetwork();
            } else if ("com.daldato.dc2dm.action.CHECK_DEVICE_INFO".equals(action)) {
                pushClient.sendDeviceInfo();
            } else if ("com.daldato.dc2dm.action.CONNECT".equals(action)) {
                Log.d("CheckConnectivityService", "Connectioning to server");
                // CONNECT rebuilds the session in a fixed order: shutdown, then reset, then init.
                pushClient.shutdown();
                pushClient.reset();
                pushClient.init();
            } else if ("com.daldato.dc2dm.action.CHECK_NEW_MESSAGE".equals(action)) {
                pushClient.pullMessages();
            }
        }
        // START_REDELIVER_INTENT makes the system restart the service with the last intent if it
        // is killed before finishing, so a pending action is retried.
        return START_REDELIVER_INTENT;
    }

}
