/*
 * Asks the bar's whole root view to lay out and redraw again.
 */
package com.daldato.launcher2.drawer;

class BottomBarLayoutRefresher implements Runnable {
    final DrawerFolderBottomBar bar;

    BottomBarLayoutRefresher(DrawerFolderBottomBar b) {
        bar = b;
    }

    @Override
    public void run() {
        bar.getRootView().requestLayout();
        bar.getRootView().invalidate();
    }
}
