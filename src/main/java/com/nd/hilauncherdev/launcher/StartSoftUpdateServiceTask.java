/*
 * Runnable that starts SoftUpdateService with an explicit intent from the launcher context; each
 * run calls startService again.
 */
package com.nd.hilauncherdev.launcher;

import android.content.Intent;

import com.nd.hilauncherdev.webconnect.versionupdate.SoftUpdateService;

class StartSoftUpdateServiceTask implements Runnable {

    final Launcher launcher;

    StartSoftUpdateServiceTask(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        launcher.startService(new Intent(launcher, SoftUpdateService.class));
    }

}
