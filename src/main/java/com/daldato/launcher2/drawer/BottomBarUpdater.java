/*
 * A Runnable that calls the bottom bar's refresh when it runs.
 */
package com.daldato.launcher2.drawer;

class BottomBarUpdater implements Runnable {
    final DrawerFolderBottomBar bar;

    BottomBarUpdater(DrawerFolderBottomBar b) {
        bar = b;
    }

    @Override
    public void run() {
        bar.refresh();
    }
}
