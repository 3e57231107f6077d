/*
 * Jumps the bottom bar's scroll view straight back to its start, without clamping.
 */
package com.daldato.launcher2.drawer;

class BottomBarScrollResetter implements Runnable {
    final DrawerFolderBottomBar bar;

    BottomBarScrollResetter(DrawerFolderBottomBar d) {
        bar = d;
    }

    @Override
    public void run() {
        bar.scrollView.scrollTo(0, 0);
    }
}
