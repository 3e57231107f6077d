package com.daldato.webui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Reloads the fragment's page once a web app has been installed, so it shows the app as installed. */
class InstallReceiver extends BroadcastReceiver {

    private final WebUIFragment fragment;

    InstallReceiver(WebUIFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (fragment.getWebView() != null) {
            fragment.reloadPage();
        }
    }
}
