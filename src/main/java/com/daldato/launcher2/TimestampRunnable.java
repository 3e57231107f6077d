/*
 * Task whose run does nothing; it only carries a loader task and a timestamp given at
 * construction.
 */
package com.daldato.launcher2;

class TimestampRunnable implements Runnable {
    final LoaderTask loaderTask;
    final long timestamp;

    TimestampRunnable(LoaderTask loaderTask, long timestamp) {
        this.loaderTask = loaderTask;
        this.timestamp = timestamp;
    }

    @Override
    public void run() {
        //empty
    }
}
