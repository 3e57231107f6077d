/*
 * Broadcast receiver that only logs. It reads the action of each intent and, for four known action
 * strings, logs a registration error code, an unregistration, a received message or a
 * reregistration request. Any other action is logged once at debug level and then ignored.
 */
package com.daldato.launcher2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class DC2DMReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            Log.i("DC2DMReceiver",
                    "Receive broadcast, but no intent contained");
            return;
        }

        String action = intent.getAction();
        Log.d("DC2DMReceiver", "Receive intent, action:" + action);

        if ("com.daldato.dc2dm.intent.REGISTRATION".equals(action)) {
            // Logs -1 when the intent carries no errorCode extra.
            int errorCode = intent.getIntExtra("errorCode", -1);
            Log.i("DC2DMReceiver", "Registration result:" + errorCode);

        } else if ("com.daldato.dc2dm.intent.UNREGISTRATION".equals(action)) {
            Log.i("DC2DMReceiver", "Unregistration successfullly");

        } else if ("com.daldato.dc2dm.intent.RECEIVE".equals(action)) {
            // getStringExtra gives null when there is no message extra, and string concatenation
            // then logs the text "null".
            String message = intent.getStringExtra("message");
            Log.i("DC2DMReceiver", "Receive message:" + message);

        } else if ("com.daldato.dc2dm.intent.REREGISTRATION".equals(action)) {
            Log.i("DC2DMReceiver", "Need reregistration");
        }
    }
}
