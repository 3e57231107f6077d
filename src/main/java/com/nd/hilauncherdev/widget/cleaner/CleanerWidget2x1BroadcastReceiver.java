package com.nd.hilauncherdev.widget.cleaner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CleanerWidget2x1BroadcastReceiver extends BroadcastReceiver {
    final CleanerWidget2x1 widget;

    CleanerWidget2x1BroadcastReceiver(CleanerWidget2x1 widget) {
        this.widget = widget;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Without the extra, the current time is used, which passes the check.
        long sendBroadcateTime = intent.getLongExtra("sendBroadcateTime", System.currentTimeMillis());
        if (widget.controller != null) {
            if (sendBroadcateTime >= widget.controller.getCleanTime()) {
                widget.refreshPending = true;
                if (widget.controller.isResultVisible())
                    widget.controller.dismissResult();
            }
        }
    }
}
