package com.daldato.launcher2.dxhot.view;

/**
 * Ends the shelf's loading state when run: the still icon and the retry button show.
 */
class ShelfRefreshRunnable implements Runnable {
    final DXHotShelfView shelfView;

    ShelfRefreshRunnable(DXHotShelfView shelfView) {
        this.shelfView = shelfView;
    }

    @Override
    public void run() {
        shelfView.showRetryButton();
    }
}
