package com.nd.hilauncherdev.widget.cleaner;

/**
 * Runs the clean off the UI thread.
 */
class CleanerWidget1x1ScanTask implements Runnable {
    final CleanerWidget1x1ClickListener clickListener;

    CleanerWidget1x1ScanTask(CleanerWidget1x1ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        clickListener.widget.resultHelper.clean(false);
        // View changes are posted through the widget handler.
        clickListener.widget.handler.post(new CleanerWidget1x1AnimationStartTask(this));
    }
}
