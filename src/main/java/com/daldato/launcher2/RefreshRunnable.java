/*
 * Runnable that calls refresh on whatever launcher.mRefreshTarget holds at run time, not on what
 * it held when the runnable was posted.
 */
package com.daldato.launcher2;

class RefreshRunnable implements Runnable {
    final Launcher launcher;

    RefreshRunnable(Launcher _launcher) {
        launcher = _launcher;
    }

    @Override
    public void run() {
        launcher.mRefreshTarget.refresh();
    }
}
