/*
 * Binds the model's drawer page items through bindItemList when getValidCallbacks returns
 * non-null; the list is read at run time, so changes made after posting are seen.
 */
package com.daldato.launcher2;

class CallbackPaddingRunnable implements Runnable {
    final LoaderTask loaderTask;
    final LauncherCallbacks callbacks;

    CallbackPaddingRunnable(LoaderTask loaderTask, LauncherCallbacks callbacks) {
        this.loaderTask = loaderTask;
        this.callbacks = callbacks;
    }

    public void run() {
        LauncherCallbacks cobj = loaderTask.getValidCallbacks(callbacks);
        if (cobj != null) {
            cobj.bindItemList(loaderTask.model.drawerPageItems);
        }
    }
}
