/*
 * Posted task that reports that all apps are bound through onAppsBound, doing nothing when
 * getValidCallbacks returns null for the captured callbacks.
 */
package com.daldato.launcher2;

class CallbackFinishRunnable implements Runnable {
    final LoaderTask loaderTask;
    final LauncherCallbacks callbacks;

    CallbackFinishRunnable(LoaderTask loaderTask, LauncherCallbacks callbacks) {
        this.loaderTask = loaderTask;
        this.callbacks = callbacks;
    }

    public void run() {
        LauncherCallbacks cobj = loaderTask.getValidCallbacks(callbacks);
        if (cobj != null) {
            cobj.onAppsBound();
        }
    }
}
