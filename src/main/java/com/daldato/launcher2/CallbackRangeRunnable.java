/*
 * Binds one slice of the model's item list through the validated callbacks, skipping the call when
 * getValidCallbacks returns null.
 */
package com.daldato.launcher2;

class CallbackRangeRunnable implements Runnable {
    final LoaderTask loaderTask;
    final LauncherCallbacks callbacks;
    final int start;
    final int count;

    CallbackRangeRunnable(LoaderTask loaderTask, LauncherCallbacks callbacks, int start, int count) {
        this.loaderTask = loaderTask;
        this.callbacks = callbacks;
        this.start = start;
        this.count = count;
    }

    public void run() {
        LauncherCallbacks cobj = loaderTask.getValidCallbacks(callbacks);
        if (cobj != null) {
            // The third argument is an end index, not a count: start 10 with count 5 passes 10 and
            // 15.
            cobj.bindItems(loaderTask.model.items, start, start + count);
        }
    }
}
