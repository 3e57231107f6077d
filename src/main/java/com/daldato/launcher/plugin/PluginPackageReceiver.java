package com.daldato.launcher.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** A package installed, changed or removed reloads the plugin grid. */
class PluginPackageReceiver extends BroadcastReceiver {

    private final PluginPreviewsActivity activity;

    PluginPackageReceiver(PluginPreviewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.refresh(context);
    }
}
