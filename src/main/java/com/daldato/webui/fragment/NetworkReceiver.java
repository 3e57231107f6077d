package com.daldato.webui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Passes the current network to its fragment when its broadcast comes. */
class NetworkReceiver extends BroadcastReceiver {

    private final WebUIFragment fragment;

    NetworkReceiver(WebUIFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info != null) {
            fragment.onNetworkChanged(info);
        }
    }
}
