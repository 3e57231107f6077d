package com.nd.hilauncherdev.widget.cleaner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Any broadcast it receives triggers this; the intent is not inspected.
 */
class CleanerWidget2x1RefreshReceiver extends BroadcastReceiver {
    final CleanerWidget2x1 widget;

    CleanerWidget2x1RefreshReceiver(CleanerWidget2x1 widget) {
        this.widget = widget;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        widget.refreshTheme();
    }
}
