/*
 * Runnable that starts the root daemon with the detail activity and logs the returned int only
 * when debug output is enabled.
 */
package com.daldato.launcher2.themewidget;

import android.util.Log;

import com.daldato.launcher2.config.ServerEnvironment;
import com.daldato.root.RootDaemonLauncher;

class BatteryPolicyCheckTask implements Runnable {

    BatteryPolicyCheckTask(ThemeWidgetDetailActivity activity) {
        this.activity = activity;
    }

    final ThemeWidgetDetailActivity activity;

    @Override
    public void run() {
        // The returned value changes nothing here; it only reaches the log.
        int useBP = RootDaemonLauncher.startRootDaemon(activity);

        if (ServerEnvironment.debugEnabled) {
            Log.i("ThemeDetail",
                  "ThemeWidgetDetailActivity useBP check = " + useBP);
        }
    }

}
