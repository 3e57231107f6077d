/*
 * Task that does nothing when run; it only holds a loader task reference.
 */
package com.daldato.launcher2;

class NoopRunnable implements Runnable {
    final LoaderTask loaderTask;

    NoopRunnable(LoaderTask loaderTask) {
        this.loaderTask = loaderTask;
    }

    public void run() {
        //empty
    }
}
