package com.nd.hilauncherdev.settings.assit.movedesk;

/**
 * Fills the preview once its screens are laid out, then reports the preview loaded.
 */
class DelayedFillRunnable implements Runnable {
    final MoveDeskItemPreActivity activity;
    final FillDesktopTask task;

    DelayedFillRunnable(MoveDeskItemPreActivity activity, FillDesktopTask task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void run() {
        task.run();
        activity.notifyDataLoaded();
    }
}
