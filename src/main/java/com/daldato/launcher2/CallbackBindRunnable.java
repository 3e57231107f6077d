/*
 * Posted task that tells the launcher callbacks the workspace is bound, calling onWorkspaceBound
 * only when getValidCallbacks returns a non-null object.
 */
package com.daldato.launcher2;

class CallbackBindRunnable implements Runnable {
    final LoaderTask loaderTask;
    final LauncherCallbacks callbacks;

    CallbackBindRunnable(LoaderTask loaderTask, LauncherCallbacks callbacks) {
        this.loaderTask = loaderTask;
        this.callbacks = callbacks;
    }

    public void run() {
        LauncherCallbacks cobj = loaderTask.getValidCallbacks(callbacks);
        if (cobj != null) {
            cobj.onWorkspaceBound();
        }
    }
}
