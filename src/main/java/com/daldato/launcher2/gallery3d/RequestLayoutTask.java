package com.daldato.launcher2.gallery3d;

/**
 * Runs on the UI thread once a twist slide's animation has ended: the workspace comes back and
 * lays out again, and the GL view is hidden.
 */
class RequestLayoutTask implements Runnable {

    final PostHideTask task;

    RequestLayoutTask(PostHideTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.controller.showGlView();
        task.controller.workspace.requestLayout();
        task.controller.workspace.invalidate();
    }
}
