package com.nd.hilauncherdev.webapp.activity;

import java.util.TimerTask;

/**
 * Two seconds after the first back press: a later press asks again instead of leaving. The task
 * runs once, so it is marked as used.
 */
class ExitTimerTask extends TimerTask {
    final ActivityWebAppMain activity;

    ExitTimerTask(ActivityWebAppMain activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.exitPending = false;
        activity.exitScheduled = true;
    }
}
