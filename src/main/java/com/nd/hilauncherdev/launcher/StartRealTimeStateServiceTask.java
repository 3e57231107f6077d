/*
 * Runnable that starts RealTimeStateService with an explicit intent from the launcher context;
 * each run calls startService again.
 */
package com.nd.hilauncherdev.launcher;

import android.content.Intent;

import com.nd.hilauncherdev.webconnect.analysis.RealTimeStateService;

class StartRealTimeStateServiceTask implements Runnable {

    final Launcher launcher;

    StartRealTimeStateServiceTask(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        launcher.startService(new Intent(launcher, RealTimeStateService.class));
    }
}
