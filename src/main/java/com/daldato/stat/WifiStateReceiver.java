/*
 * A broadcast receiver that passes each intent, with the EventReportAlarm it was built with, to a
 * ConnectionHandler posted on the background handler, keeping onReceive short.
 */
package com.daldato.stat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daldato.stat.config.BackgroundHandler;

class WifiStateReceiver extends BroadcastReceiver {

    final EventReportAlarm wifiService;

    WifiStateReceiver(EventReportAlarm wifiService) {
        this.wifiService = wifiService;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        BackgroundHandler.post(new ConnectionHandler(wifiService, intent));
    }
}
