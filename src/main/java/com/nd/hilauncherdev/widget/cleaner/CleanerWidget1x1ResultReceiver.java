package com.nd.hilauncherdev.widget.cleaner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CleanerWidget1x1ResultReceiver extends BroadcastReceiver {
    final CleanerWidget1x1 widget;

    CleanerWidget1x1ResultReceiver(CleanerWidget1x1 widget) {
        this.widget = widget;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing timestamp defaults to now, so an intent without one is treated as current.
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
