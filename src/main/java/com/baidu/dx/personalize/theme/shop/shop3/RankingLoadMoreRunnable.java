/*
 * Requests the next ranking page on the thread that runs it.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

class RankingLoadMoreRunnable implements Runnable {
    final RankingScrollTouchListener parent;

    RankingLoadMoreRunnable(RankingScrollTouchListener parent) {
        this.parent = parent;
    }

    public void run() {
        // Cleared first so a failure in this load hides only the bottom loader instead of showing
        // the error view.
        this.parent.view.firstLoad = false;
        this.parent.view.loadByType(this.parent.view.pageIndex + 1, this.parent.view.columnCount);
    }
}
