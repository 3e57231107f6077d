package com.daldato.launcher2.themewidget;

/** Posted after the detail view is attached: reloads its themes and their states. */
class DetailRefreshTask implements Runnable {

    final ThemeWidgetDetailView detailView;

    DetailRefreshTask(ThemeWidgetDetailView detailView) {
        this.detailView = detailView;
    }

    @Override
    public void run() {
        detailView.refreshData2();
    }
}
