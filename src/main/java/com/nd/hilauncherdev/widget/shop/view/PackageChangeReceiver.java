package com.nd.hilauncherdev.widget.shop.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The widget's app installed (the installed panel) or removed (back to download). */
class PackageChangeReceiver extends BroadcastReceiver {
    final WidgetInfoActivity activity;

    PackageChangeReceiver(WidgetInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getData() == null || !activity.packageName.equals(intent.getData().getSchemeSpecificPart())) {
            return;
        }
        boolean added = Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction());
        activity.stateHandler.obtainMessage(added ? 4 : 0, 0, 0).sendToTarget();
    }
}
