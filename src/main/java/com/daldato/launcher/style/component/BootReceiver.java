/*
 * Passes every broadcast this receiver gets to a new BootHandler, after logging the action when
 * debug logging is on.
 */
package com.daldato.launcher.style.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daldato.launcher.exported.BootHandler;
import com.daldato.launcher.exported.DebugConfig;
import com.daldato.launcher.exported.Logger;

/**
 * Boot receiver.
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (DebugConfig.DEBUG)
            Logger.debug("BootReceiver,  action:" + intent.getAction());

        // A fresh handler is built for each broadcast, so nothing carries over between deliveries.
        // Its context is set before handle is called.
        BootHandler handler = new BootHandler();
        handler.context = context;
        handler.handle(intent);
    }

}
