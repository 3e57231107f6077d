/*
 * Scrolls the folder bottom bar step by step while bar.hoverArea marks an edge, reposting itself
 * every 14 ms.
 */
package com.daldato.launcher2.drawer;

class BottomBarAutoScroller implements Runnable {
    final DrawerFolderBottomBar bar;

    BottomBarAutoScroller(DrawerFolderBottomBar b) {
        bar = b;
    }

    @Override
    public void run() {
        // 0 and 1 stop scrolling, 2 scrolls left, 3 scrolls right
        switch (bar.hoverArea) {
            case 0:
            case 1:
                return;
            case 2:
                bar.scrollView.scrollBy(-DrawerFolderBottomBar.SCROLL_STEP, 0);

                // Allows at most OVERSCROLL pixels past the left edge.
                if (bar.scrollView.getScrollX() < -DrawerFolderBottomBar.OVERSCROLL) {
                    bar.scrollView.scrollTo(-DrawerFolderBottomBar.OVERSCROLL, 0);
                }
                break;
            case 3:
                bar.scrollView.scrollBy(DrawerFolderBottomBar.SCROLL_STEP, 0);

                // The rightmost allowed scroll is content width minus view width plus OVERSCROLL;
                // for example, 800, 480 and 20 give 340.
                int max = bar.contentView.getWidth() - bar.scrollView.getWidth()
                    + DrawerFolderBottomBar.OVERSCROLL;
                if (bar.scrollView.getScrollX() > max) {
                    bar.scrollView.scrollTo(max, 0);
                }
                break;
        }
        // Only areas 0 and 1 return before reaching this line, which ends the loop.
        bar.postDelayed(bar.autoScrollRunnable, 14);
    }
}
