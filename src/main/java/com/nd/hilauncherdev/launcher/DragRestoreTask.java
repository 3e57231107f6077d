/*
 * Runs the controller's hideIfUnlocked 300 ms after animateBackToGroup; a drag lock makes this do
 * nothing.
 */
package com.nd.hilauncherdev.launcher;

class DragRestoreTask implements Runnable {

    final DragDropController dragController;

    DragRestoreTask(DragDropController c) {
        dragController = c;
    }

    @Override
    public void run() {
        dragController.hideIfUnlocked();
    }
}
