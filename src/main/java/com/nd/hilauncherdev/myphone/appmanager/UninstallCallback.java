/*
 * When an uninstall run finishes, asks the activity to refresh through refreshAfterUninstall;
 * cancellation does nothing.
 */
package com.nd.hilauncherdev.myphone.appmanager;

class UninstallCallback implements UninstallListener {
    final UninstallConfirmListener owner;

    UninstallCallback(UninstallConfirmListener owner) {
        this.owner = owner;
    }

    @Override
    public void onUninstallFinished() {
        owner.activity.refreshAfterUninstall();
    }

    @Override
    public void onUninstallCancelled() {

    }
}
