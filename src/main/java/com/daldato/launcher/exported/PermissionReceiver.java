package com.daldato.launcher.exported;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daldato.dxhot.activity.DXHotActivity;

/**
 * The preload fetched the pages' permissions ("com.daldato.preload.permission.success"): dxhot's
 * hot page names its permissions file again (dir, or the default place when null).
 */
public class PermissionReceiver extends BroadcastReceiver {
    final DXHotActivity activity;
    final String dir;

    public PermissionReceiver(DXHotActivity activity, String dir) {
        this.activity = activity;
        this.dir = dir;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        DXHotActivity.callInitPermissionDir(activity, dir);
    }
}
