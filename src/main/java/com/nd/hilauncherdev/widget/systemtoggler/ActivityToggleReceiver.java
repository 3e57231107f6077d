package com.nd.hilauncherdev.widget.systemtoggler;

import android.content.Context;
import android.content.Intent;

/** A switch changed elsewhere: the switch panel redraws its tiles. */
class ActivityToggleReceiver extends SystemSwitchToggleReceiver {
    final SystemSwitchActivity activity;

    ActivityToggleReceiver(SystemSwitchActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onReceiveToggle(Context context, Intent intent) {
        activity.refreshToggles();
    }
}
