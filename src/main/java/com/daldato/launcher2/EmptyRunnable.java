/*
 * Runnable that does nothing when run. Its launcher field is unused.
 */
package com.daldato.launcher2;

class EmptyRunnable implements Runnable {
    final Launcher launcher;

    EmptyRunnable(Launcher _launcher) {
        launcher = _launcher;
    }

    @Override
    public void run() {
    }
}
