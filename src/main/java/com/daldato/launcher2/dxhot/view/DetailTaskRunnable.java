/*
 * Reports a finished load to the given HotLoadListener when run; unlike DetailHideRunnable, it
 * touches no view.
 */
package com.daldato.launcher2.dxhot.view;

import com.daldato.launcher2.dxhot.HotLoadListener;

class DetailTaskRunnable implements Runnable{

    final DXHotDetailView detailView;
    final HotLoadListener task;

    DetailTaskRunnable(DXHotDetailView detailView, HotLoadListener task) {
        this.detailView = detailView;
        this.task = task;
    }

    @Override
    public void run() {
        task.onLoadFinish();
    }

}
