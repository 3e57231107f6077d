/*
 * Posted task that delivers one launcher app widget info, fixed at construction, to
 * bindLauncherAppWidget; it runs only when the loader task's getValidCallbacks returns a non-null
 * callbacks object.
 */
package com.daldato.launcher2;

import com.daldato.launcher2.appwidget.LauncherAppWidgetInfo;

class CallbackWidgetRunnable implements Runnable {
    final LoaderTask loaderTask;
    final LauncherCallbacks callbacks;
    final LauncherAppWidgetInfo info;

    CallbackWidgetRunnable(LoaderTask loaderTask, LauncherCallbacks callbacks,
            LauncherAppWidgetInfo info) {
        this.loaderTask = loaderTask;
        this.callbacks = callbacks;
        this.info = info;
    }

    public void run() {
        LauncherCallbacks cobj = loaderTask.getValidCallbacks(callbacks);
        if (cobj != null) {
            cobj.bindLauncherAppWidget(info);
        }
    }
}
