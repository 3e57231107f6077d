/*
 * Handles one network broadcast intent on whatever thread runs it, using the NetInfoService's
 * context and methods. Only connectivity changes are acted on: for each of the mobile and Wi-Fi
 * networks that ConnectivityManager reports but that is not connected, it calls readNetDev once
 * with flags naming that network.
 */
package com.daldato.stat;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.daldato.stat.config.StatConfig;

/**
* call back handler for net work status, used to answer the network broadcast.
*
*/
class NetChangeHandler implements Runnable {
    final NetInfoService service;
    final Intent mIntent;

    public NetChangeHandler(NetInfoService service, Intent intent) {
        this.service = service;
        this.mIntent = intent;
    }
    @Override
    public void run() {
        String action = mIntent.getAction();
        if (StatConfig.LOGD) {
            Log.d("stat.NetInfoService", "Enter in NetInfo's HandleEvent\n"
                    + "Receiver getAction : " + action);
        }
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            ConnectivityManager conn = (ConnectivityManager) service.mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobileInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // Both branches may run for one broadcast; a null NetworkInfo, as on a device without
            // that network type, is skipped.
            if (mobileInfo != null && !mobileInfo.isConnected()) {
                service.readNetDev(false, true, 2);
            }
            if (wifiInfo != null && !wifiInfo.isConnected()) {
                service.readNetDev(true, false, 2);
            }

        }
    }

}
