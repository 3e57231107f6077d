/*
 * A Runnable that starts the network service's first interface read by calling readNetDev with the
 * fixed arguments true, true and 1.
 */
package com.daldato.stat;

import android.util.Log;

import com.daldato.stat.config.StatConfig;

class NetInfoInitJob implements Runnable {

    final NetInfoService service;

    NetInfoInitJob(NetInfoService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (StatConfig.logDebug) {
            Log.d("stat.NetInfoService", "Enter in initNetInfoJob!");
        }

        // Any exception is caught and logged only when error logging is on, so it never reaches
        // the thread running the job.
        try {
            service.readNetDev(true, true, 1);

        } catch (Exception e) {

            if (StatConfig.logError) {
                Log.e("stat.NetInfoService", "InitNetInfoJob has exception", e);
            }
        }
    }
}
