/*
 * Runnable that asks the owning callback's detail view to refresh its current item when run.
 */
package com.daldato.launcher2.dxhot.view;

class ShelfRefreshTask implements Runnable {

    final DetailListCallback owner;

    ShelfRefreshTask(DetailListCallback detailListCallback) {
        owner = detailListCallback;
    }

    @Override
    public void run() {
        owner.detailView.refreshCurrentItem();
    }
}
