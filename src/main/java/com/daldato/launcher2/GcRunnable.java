/*
 * Task that asks the runtime for a garbage collection when run.
 */
package com.daldato.launcher2;

class GcRunnable implements Runnable {
    final LoaderTask callbacks;

    GcRunnable(LoaderTask loaderTask) {
        this.callbacks = loaderTask;
    }

    @Override
    public void run() {
        System.gc();
    }
}
