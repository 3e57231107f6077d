/*
 * Posted task that signals the end of binding through onFinishBinding, doing nothing when
 * getValidCallbacks returns null for the captured callbacks.
 */
package com.daldato.launcher2;

class CallbackStateRunnable implements Runnable {
    final LoaderTask loaderTask;
    final LauncherCallbacks callbacks;

    CallbackStateRunnable(LoaderTask loaderTask, LauncherCallbacks callbacks) {
        this.loaderTask = loaderTask;
        this.callbacks = callbacks;
    }

    public void run() {
        LauncherCallbacks cobj = loaderTask.getValidCallbacks(callbacks);
        if (cobj != null) {
            cobj.onFinishBinding();
        }
    }
}
