package com.nd.hilauncherdev.widget.cleaner;

/**
 * Runs the advert view's refresh.
 */
class CleanerAdRefreshTask implements Runnable {
    final CleanerWidget1x1ResultADView view;

    CleanerAdRefreshTask(CleanerWidget1x1ResultADView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.refresh();
    }
}
