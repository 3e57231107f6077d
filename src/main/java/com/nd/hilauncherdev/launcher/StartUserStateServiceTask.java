/*
 * Runnable that starts UserStateService with an explicit intent from the launcher context; each
 * run calls startService again.
 */
package com.nd.hilauncherdev.launcher;

import android.content.Intent;

import com.nd.hilauncherdev.launcher.support.UserStateService;

class StartUserStateServiceTask implements Runnable {

    final Launcher launcher;

    StartUserStateServiceTask(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        launcher.startService(new Intent(launcher, UserStateService.class));
    }

}
