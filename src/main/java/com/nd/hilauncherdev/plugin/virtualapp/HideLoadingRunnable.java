/*
 * Stops the loading spinner. finish() posts it through the activity's handler, so the view is
 * touched on the UI thread even when finish runs on a worker thread.
 */
package com.nd.hilauncherdev.plugin.virtualapp;

class HideLoadingRunnable implements Runnable {
    final LauncherOpenAppTransformActivity activity;

    HideLoadingRunnable(LauncherOpenAppTransformActivity activity) {
        this.activity = activity;
    }

    public void run() {
        if (activity.loadingView != null) {
            activity.loadingView.stopRotate();
        }
    }
}
