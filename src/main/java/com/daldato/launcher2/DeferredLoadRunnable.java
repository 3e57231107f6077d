/*
 * Runs the launcher's deferred load unless it was cancelled first. It sets the started flag before
 * the load runs.
 */
package com.daldato.launcher2;

class DeferredLoadRunnable implements Runnable {
    final Launcher launcher;

    DeferredLoadRunnable(Launcher _launcher) {
        launcher = _launcher;
    }

    @Override
    public void run() {
        if (!launcher.mDeferredCancelled) {
            launcher.mDeferredLoadStarted = true;
            launcher.runDeferredLoad();
        }
    }
}
