/*
 * Binds the model's folderById map through bindItemMap, read at run time, and only if
 * getValidCallbacks returns a non-null callbacks object.
 */
package com.daldato.launcher2;

class CallbackRunnable implements Runnable {
    final LoaderTask loaderTask;
    final LauncherCallbacks callbacks;

    CallbackRunnable(LoaderTask loaderTask, LauncherCallbacks callbacks) {
        this.loaderTask = loaderTask;
        this.callbacks = callbacks;
    }

    public void run() {
        LauncherCallbacks cobj = loaderTask.getValidCallbacks(callbacks);
        if (cobj != null) {
            cobj.bindItemMap(loaderTask.model.folderById);
        }
    }
}
