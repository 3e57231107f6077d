package com.daldato.launcher2.dockbar;

/**
 * Run when the drawer handle lays out again: the dock's reflection of it is drawn anew.
 */
class MirrorUpdateRunnable implements Runnable {
    private final DXDockBar dock;

    MirrorUpdateRunnable(DXDockBar dock) {
        this.dock = dock;
    }

    public void run() {
        dock.allAppsMirror.invalidate();
    }
}
