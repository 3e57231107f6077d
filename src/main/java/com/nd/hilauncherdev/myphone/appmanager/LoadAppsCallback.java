/*
 * Forwards the end of size calculation to the activity's handler as message 2 after a 100 ms
 * delay; cancellation is ignored.
 */
package com.nd.hilauncherdev.myphone.appmanager;

class LoadAppsCallback implements UninstallListener {
    final LoadAppsTask task;

    LoadAppsCallback(LoadAppsTask task) {
        this.task = task;
    }

    @Override
    public void onUninstallFinished() {
        task.activity.handler.sendEmptyMessageDelayed(2, 100);
    }

    @Override
    public void onUninstallCancelled() {

    }
}
