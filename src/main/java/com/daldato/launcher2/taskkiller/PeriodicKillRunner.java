/*
 * Periodic tick: it starts a background pass of the TaskKiller unless one is already running, then
 * always schedules itself again 10 seconds later.
 */
package com.daldato.launcher2.taskkiller;

class PeriodicKillRunner implements Runnable {

    final TaskKiller owner;

    PeriodicKillRunner(TaskKiller owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!owner.isRunning) {
            // Both flags are set before the thread starts, so a tick that comes in meanwhile will
            // not start a second pass.
            owner.isRunning = true;
            owner.isAutoRun = true;
            new Thread(owner).start();
        }
        owner.scheduleKill(10000);
    }
}
