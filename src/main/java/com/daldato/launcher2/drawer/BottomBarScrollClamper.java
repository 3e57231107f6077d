/*
 * Pulls the bar's scroll back between OVERSCROLL pixels left of the start and OVERSCROLL pixels
 * past the content's right end.
 */
package com.daldato.launcher2.drawer;

class BottomBarScrollClamper implements Runnable {
    final DrawerFolderBottomBar bar;

    BottomBarScrollClamper(DrawerFolderBottomBar b) {
        bar = b;
    }

    @Override
    public void run() {
        int max = bar.contentView.getWidth() - bar.scrollView.getWidth()
            + DrawerFolderBottomBar.OVERSCROLL;

        if (bar.scrollView.getScrollX() > max) {
            bar.scrollView.scrollTo(max, 0);
            bar.scrollView.invalidate();
        }
        // This check runs last, so when the content is narrower than the view, the left limit
        // wins.
        if (bar.scrollView.getScrollX() < -DrawerFolderBottomBar.OVERSCROLL) {
            bar.scrollView.scrollTo(-DrawerFolderBottomBar.OVERSCROLL, 0);
        }
    }
}
