package com.nd.hilauncherdev.widget.systemtoggler;

import android.os.Handler;
import android.os.Message;

/** Brightness setting changes (from the observers) redraw the switch panel's tiles. */
class ActivityObserverHandler extends Handler {
    final SystemSwitchActivity activity;

    ActivityObserverHandler(SystemSwitchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.refreshToggles();
    }
}
