/*
 * A broadcast receiver that does no work in onReceive: it wraps each intent with the network
 * service in a NetChangeHandler and posts it to the background handler.
 */
package com.daldato.stat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daldato.stat.config.BackgroundHandler;

class NetInfoReceiver extends BroadcastReceiver {

    final NetInfoService service;

    NetInfoReceiver(NetInfoService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        BackgroundHandler.post(new NetChangeHandler(service, intent));
    }
}
