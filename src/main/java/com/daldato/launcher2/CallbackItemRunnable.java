/*
 * Posted task that binds one widget info item, fixed at construction, through bindWidgetInfo; the
 * call is dropped when getValidCallbacks returns null for the captured callbacks.
 */
package com.daldato.launcher2;

class CallbackItemRunnable implements Runnable {
    final LoaderTask loaderTask;
    final LauncherCallbacks callbacks;
    final DXLauncherAppWidgetInfo item;

    CallbackItemRunnable(LoaderTask loaderTask, LauncherCallbacks callbacks, DXLauncherAppWidgetInfo item) {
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
