/*
 * Finishes the launcher activity, then kills the current process, so no code after killProcess
 * runs.
 */
package com.daldato.launcher2;

class ProcessKillRunnable implements Runnable {
    final Launcher launcher;

    ProcessKillRunnable(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        launcher.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
