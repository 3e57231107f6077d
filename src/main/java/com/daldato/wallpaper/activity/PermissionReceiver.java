package com.daldato.wallpaper.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The preload fetched the pages' permissions ("com.daldato.preload.permission.success"): the hot
 * page is reloaded so that it runs with them.
 */
class PermissionReceiver extends BroadcastReceiver {
    final DXHotActivity activity;

    PermissionReceiver(DXHotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (activity.getWebFragment() != null) {
            activity.getWebFragment().reloadPage();
        }
    }
}
