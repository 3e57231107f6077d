package com.daldato.stat;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

import com.daldato.stat.config.StatConfig;

/**
 * Dispatches one received intent to EventReportAlarm on whatever thread runs it. Actions other
 * than the two below are ignored.
 */
class ConnectionHandler implements Runnable {
    final EventReportAlarm reporter;
    final Intent mIntent;

    public ConnectionHandler(EventReportAlarm reporter, Intent intent) {
        this.reporter = reporter;
        this.mIntent = intent;
    }

    @Override
    public void run() {
        if (StatConfig.LOGD) {
            Log.d("stat.EventReportAlarm", "Enter in HandleConnection!\n"

                                  + "OnReceive:" + "getAction=" + this.mIntent.getAction());
        }

        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(this.mIntent.getAction())) {
            this.reporter.handleConnectivityChange(this.mIntent);
        } else if ("com.daldato.dxservices.stat.INTENT_ACTIONS_SEND_OFFLINE".equals(this.mIntent.getAction())) {
            this.reporter.handleSendOffline(this.mIntent);
        }
    }

}
