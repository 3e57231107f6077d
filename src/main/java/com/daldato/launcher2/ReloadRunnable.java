/*
 * Runnable that hands its stored item list and animate flag to launcher.reloadItems when run. The
 * list is kept by reference.
 */
package com.daldato.launcher2;

import java.util.List;

class ReloadRunnable implements Runnable {
    final Launcher launcher;
    final List items;
    final boolean animate;

    ReloadRunnable(Launcher _launcher, List _items, boolean flag) {
        launcher = _launcher;
        items = _items;
        animate = flag;
    }

    @Override
    public void run() {
        launcher.reloadItems(items, animate);
    }
}
