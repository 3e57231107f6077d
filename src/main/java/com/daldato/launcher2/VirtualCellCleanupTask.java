/*
 * Calls refreshIfStale on the VirtualCellManager instance obtained from the launcher's application
 * context.
 */
package com.daldato.launcher2;

import com.daldato.launcher2.virtualcell.VirtualCellManager;

class VirtualCellCleanupTask implements Runnable {
    VirtualCellCleanupTask(Launcher owner) {
        this.launcher = owner;
    }

    @Override
    public void run() {
    	VirtualCellManager.getInstance(
                launcher.getApplicationContext()).refreshIfStale();
    }

    final Launcher launcher;
}
