/*
 * Redraws the IconLoadTask's view when posted to the UI thread's handler.
 */
package com.nd.hilauncherdev.app.view;

class LoadTaskInvalidator implements Runnable {

    final IconLoadTask loadTask;

    LoadTaskInvalidator(IconLoadTask loadTask) {
        this.loadTask = loadTask;
    }

    @Override
    public void run() {
        this.loadTask.view.invalidate();
    }


}
