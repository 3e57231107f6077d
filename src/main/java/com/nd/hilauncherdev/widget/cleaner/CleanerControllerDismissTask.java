package com.nd.hilauncherdev.widget.cleaner;

/**
 * Runnable behind CleanerController's hideTask.
 */
class CleanerControllerDismissTask implements Runnable {
    final CleanerController controller;

    CleanerControllerDismissTask(CleanerController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.dismissResult();
    }
}
