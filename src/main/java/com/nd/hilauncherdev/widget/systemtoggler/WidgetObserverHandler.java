package com.nd.hilauncherdev.widget.systemtoggler;

import android.os.Handler;
import android.os.Message;

/** Brightness setting changes (from the observers) redraw the switch widget's tiles. */
class WidgetObserverHandler extends Handler {
    final SystemSwitchWidget widget;

    WidgetObserverHandler(SystemSwitchWidget widget) {
        this.widget = widget;
    }

    @Override
    public void handleMessage(Message msg) {
        widget.switchView.reload();
    }
}
