package com.nd.hilauncherdev.menu;

import com.nd.hilauncherdev.kitset.util.BuildUtils;

/** Looks up off the UI thread whether the phone is rooted and hands the answer to InfoHandler. */
class InfoRunnable implements Runnable {

    final SystemSettingsActivity activity;

    InfoRunnable(SystemSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        boolean rooted = BuildUtils.isRooted();
        activity.handler.obtainMessage(InfoHandler.MSG_ROOT, rooted ? 1 : 0, 0).sendToTarget();
    }
}
