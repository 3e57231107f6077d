package com.nd.hilauncherdev.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Listens for broadcasts about the browser plugin. It acts only when the "identification" extra
 * equals the plugin package name, and it reads the "state" extra with 6 as the value when the
 * extra is absent.
 */
class PluginStateReceiver extends BroadcastReceiver {
    final BrowserActivity activity;
    PluginStateReceiver(BrowserActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        String identification = intent.getStringExtra("identification");
        // A broadcast without the extra gives null, which is checked first so that the comparison
        // cannot throw.
        if (identification != null
                && identification.equals("com.nd.hilauncherdev.plugin.browser")) {
            int state = intent.getIntExtra("state", 6);
            switch (state) {
            case 3:
                break;
            default:
                break;
            }
        }
    }
}
