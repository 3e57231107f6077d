/*
 * Starts a new StatUploadThread, handing it this task, each time it runs.
 */
package com.daldato.launcher2;

class StartWorkerTask implements Runnable {

    StartWorkerTask(Launcher owner) {
        this.launcher = owner;
    }

    @Override
    public void run() {
        new StatUploadThread(this).start();
    }

    final Launcher launcher;

}
