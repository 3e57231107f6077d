/*
 * Runs the detail view's refreshCurrentItem, so the refresh can be posted to a queue.
 */
package com.daldato.launcher2.dxhot.view;

class DetailRefreshRunnable implements Runnable{

    final DXHotDetailView detailView;

    DetailRefreshRunnable(DXHotDetailView detailView) {
        this.detailView = detailView;
    }

    @Override
    public void run() {
        detailView.refreshCurrentItem();
    }

}
