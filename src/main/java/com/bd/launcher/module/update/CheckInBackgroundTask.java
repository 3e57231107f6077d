package com.bd.launcher.module.update;

/**
 * Runs an automatic (not manual) update check off the calling thread.
 */
class CheckInBackgroundTask implements Runnable {

    final ClientUpdater updater;

    CheckInBackgroundTask(ClientUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void run() {
        updater.checkUpdate(false);
    }
}
