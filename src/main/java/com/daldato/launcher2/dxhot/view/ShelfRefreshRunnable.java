package com.daldato.launcher2.dxhot.view;

/**
 * Stops the shelf's loading animation when run; it holds a strong reference to the shelf view.
 */
class ShelfRefreshRunnable implements Runnable {
    final DXHotShelfView shelfView;

    ShelfRefreshRunnable(DXHotShelfView shelfView) {
        this.shelfView = shelfView;
    }

    @Override
    public void run() {
        shelfView.stopLoadingAnimation();
    }
}
