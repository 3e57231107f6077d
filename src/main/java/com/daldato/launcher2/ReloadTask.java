/*
 * Runnable that only calls reloadWorkspace on the owning launcher.
 */
package com.daldato.launcher2;

class ReloadTask implements Runnable {
    ReloadTask(Launcher owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.reloadWorkspace();
        
    }

    final Launcher owner;
}
