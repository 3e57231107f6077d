/*
 * Runs the launcher's delayed action only when built with state 2; any other state makes run do
 * nothing.
 */
package com.daldato.launcher2;

class DelayedActionRunnable implements Runnable {
    DelayedActionRunnable(LauncherMenuCallbackRunnable owner, int state) {
        this.owner = owner;
        this.state = state;
    }

    @Override
    public void run() {
        if (state == 2) {
            owner.launcher.runDelayedAction();
        }
    }

    final LauncherMenuCallbackRunnable owner;
    final int state;
}
