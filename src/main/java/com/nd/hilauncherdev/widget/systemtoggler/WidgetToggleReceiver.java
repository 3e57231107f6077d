package com.nd.hilauncherdev.widget.systemtoggler;

import android.content.Context;
import android.content.Intent;

/** A switch changed elsewhere: the switch widget redraws its tiles. */
class WidgetToggleReceiver extends SystemSwitchToggleReceiver {
    final SystemSwitchWidget widget;

    WidgetToggleReceiver(SystemSwitchWidget widget) {
        this.widget = widget;
    }

    @Override
    protected void onReceiveToggle(Context context, Intent intent) {
        widget.switchView.reload();
    }
}
