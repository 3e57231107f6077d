/*
 * Task that asks the runtime for a garbage collection when run.
 */
package com.daldato.launcher2;

class GcRunnableAlt implements Runnable {
    final LoaderTask loaderTask;

    GcRunnableAlt(LoaderTask loaderTask) {
        this.loaderTask = loaderTask;
    }

    public void run() {
        System.gc();
    }
}
