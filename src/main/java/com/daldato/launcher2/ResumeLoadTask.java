/*
 * Sets mClearingVirtualCells before calling clearVirtualCells, so the flag is already true while
 * the clearing runs.
 */
package com.daldato.launcher2;

class ResumeLoadTask implements Runnable {
    ResumeLoadTask(Launcher owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.mClearingVirtualCells = true;
        owner.clearVirtualCells();
    }

    final Launcher owner;
}
