package com.nd.hilauncherdev.datamodel;

import android.content.Context;

import com.nd.hilauncherdev.webconnect.WebConnectManager;

/** The network work of a new connection, off the main thread. */
class NetworkConnectedTask implements Runnable {

    final NetworkChangeReceiver receiver;
    final Context context;

    NetworkConnectedTask(NetworkChangeReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public void run() {
        if (receiver.webConnectManager == null) {
            receiver.webConnectManager = new WebConnectManager(context);
        }
        receiver.webConnectManager.retryFailedDownloads();
    }
}
