/*
 * Screen-off broadcast receiver that counts screen-offs on the launcher. The first broadcast goes
 * to Launcher.handleFirstScreenOff, and every later one goes to Launcher.handleScreenOff.
 */
package com.daldato.launcher2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScreenOffReceiver extends BroadcastReceiver {
    final Launcher launcher;

    ScreenOffReceiver(Launcher _launcher) {
        launcher = _launcher;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Launcher.log("mScreenOffOnReceiver onReceiver,mScreenTimes=" + launcher.mScreenTimes);
        // While mScreenTimes is 0, the first-screen-off path runs and the counter becomes 1. Any
        // later broadcast then takes the else branch.
        if (launcher.mScreenTimes < 1) {
            Launcher.handleFirstScreenOff(context);
            launcher.mScreenTimes = launcher.mScreenTimes + 1;
        } else {
            Launcher.handleScreenOff(context);
        }
    }
}
