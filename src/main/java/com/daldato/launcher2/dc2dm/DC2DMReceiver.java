/*
 * Receives DC2DM broadcasts and only logs them. When debug logging is on, it records which of four
 * actions arrived: a registration result with its error code, an unregistration, an incoming
 * message, or a request to register again. It keeps no state, and any other action, or a null
 * intent, leads to nothing beyond an optional log line.
 */
package com.daldato.launcher2.dc2dm;

import com.daldato.launcher2.config.ServerEnvironment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.daldato.launcher2.config.LauncherConfig;

/**
 * Be used to handle DC2DM intents
 */
public class DC2DMReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (ServerEnvironment.debugEnabled) {
                Log.d("DC2DMReceiver", "Receive intent, action:" + action);
            }
            if ("com.daldato.dc2dm.intent.REGISTRATION".equals(action)) {
                // A missing errorCode extra reads as -1, so a logged -1 means the broadcast
                // carried no code at all.
                int resultCode = intent.getIntExtra("errorCode", -1);
                if (ServerEnvironment.debugEnabled) {
                    Log.i("DC2DMReceiver", "Registration result:" + resultCode);
                }
            } else if ("com.daldato.dc2dm.intent.UNREGISTRATION".equals(action)) {
                if (ServerEnvironment.debugEnabled) {
                    Log.i("DC2DMReceiver", "Unregistration successfullly");
                }
            } else if ("com.daldato.dc2dm.intent.RECEIVE".equals(action)) {
                if (ServerEnvironment.debugEnabled) {
                    Log.i("DC2DMReceiver", "Receive message:" + intent.getStringExtra("message"));
                }
            } else if ("com.daldato.dc2dm.intent.REREGISTRATION".equals(action)) {
                if (ServerEnvironment.debugEnabled) {
                    Log.i("DC2DMReceiver", "Need reregistration");
                }
            }
        } else {
            if (ServerEnvironment.debugEnabled) {
                Log.i("DC2DMReceiver", "Receive broadcast, but no intent contained");
            }
        }
    }

}
