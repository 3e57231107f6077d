/*
 * Sends one broadcast with a refresh-shortcut-UI action through the given context when run, so
 * every receiver registered for that action is notified.
 */
package com.nd.hilauncherdev.app;

import android.content.Context;
import android.content.Intent;

class ShortcutRefreshTask implements Runnable {

    final CustomIntentSwitcherController controller;
    final Context context;

    ShortcutRefreshTask(CustomIntentSwitcherController controller, Context context) {
        this.controller = controller;
        this.context = context;
    }

    @Override
    public void run() {
        context.sendBroadcast(new Intent("com.daldato.dxhome.REFRESH_SHORTCUT_UI"));
    }

}
