package com.nd.hilauncherdev.drawer.t9;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** An app was installed or removed while the T9 screen is open: the shown results are looked up again. */
class PackageChangeReceiver extends BroadcastReceiver {

    final T9SearchActivity activity;

    PackageChangeReceiver(T9SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (activity.workspace != null)
            activity.workspace.refreshResults();
    }
}
