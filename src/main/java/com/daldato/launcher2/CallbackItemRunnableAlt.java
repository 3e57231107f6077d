/*
 * Does the same as CallbackItemRunnable: binds the widget info item fixed at construction through
 * bindWidgetInfo, and only when getValidCallbacks returns a non-null callbacks object.
 */
package com.daldato.launcher2;

class CallbackItemRunnableAlt implements Runnable {
    final LoaderTask loaderTask;
    final LauncherCallbacks callbacks;
    final DXLauncherAppWidgetInfo item;

    CallbackItemRunnableAlt(LoaderTask loaderTask, LauncherCallbacks callbacks, DXLauncherAppWidgetInfo item) {
        this.loaderTask = loaderTask;
        this.callbacks = callbacks;
        this.item = item;
    }

    public void run() {
        LauncherCallbacks cobj = loaderTask.getValidCallbacks(callbacks);
        if (cobj != null) {
            cobj.bindWidgetInfo(item);
        }
    }
}
