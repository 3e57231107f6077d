/*
 * Runnable that starts ChargingService with an explicit intent from the launcher context; each run
 * calls startService again.
 */
package com.nd.hilauncherdev.launcher;

import android.content.Intent;

import com.nd.hilauncherdev.myphone.battery.charging.ChargingService;

class StartChargingServiceTask implements Runnable {

    final Launcher launcher;

    StartChargingServiceTask(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        launcher.startService(new Intent(launcher, ChargingService.class));
    }

}
