package com.nd.hilauncherdev.app;

import android.content.Context;
import android.content.Intent;

import com.nd.hilauncherdev.kitset.systemtoggler.SystemToggler;

/**
 * Runs a moment after the mobile-data switch: tells the toggle views to read the data state again,
 * once the system has applied it.
 */
class ConnDataRefresher implements Runnable {

    final CustomIntentSwitcherController controller;
    final Context context;

    ConnDataRefresher(CustomIntentSwitcherController controller, Context context) {
        this.controller = controller;
        this.context = context;
    }

    @Override
    public void run() {
        context.sendBroadcast(new Intent(SystemToggler.TOGGLE_ACTION));
    }
}
