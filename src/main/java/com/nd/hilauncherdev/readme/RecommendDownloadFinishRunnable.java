/*
 * Posted back to the view after a recommended download is queued, and tells the view's
 * downloadCallback that the download has started.
 */
package com.nd.hilauncherdev.readme;

class RecommendDownloadFinishRunnable implements Runnable {
    final RecommendDownloadRunnable runnable;

    RecommendDownloadFinishRunnable(RecommendDownloadRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        this.runnable.view.downloadCallback.onDownloadStarted();
    }
}
