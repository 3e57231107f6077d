package com.baidu.dx.personalize.theme.shop.shop3.eventplan;

/** Loads the event's first page of themes (on its own thread). */
class LoadFirstPageRunnable implements Runnable {
    final EveryDayView view;

    LoadFirstPageRunnable(EveryDayView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.firstPage = true;
        view.loadPage(1, view.pageSize);
    }
}
