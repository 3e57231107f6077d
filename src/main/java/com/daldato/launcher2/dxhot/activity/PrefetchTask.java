package com.daldato.launcher2.dxhot.activity;

/**
 * Asks for the details of the items around the one shown, so that paging to them is quick.
 */
class PrefetchTask implements Runnable {

    private final DXHotDetailActivity activity;

    PrefetchTask(DXHotDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.detailView != null) {
            activity.detailView.preloadNeighborsAround();
        }
    }
}
