/*
 * Posted task that delivers one launcher app widget info to the launcher callbacks; on run it asks
 * the loader task to validate the callbacks captured at construction and binds only if a non-null
 * object comes back.
 */
package com.daldato.launcher2;

import com.daldato.launcher2.appwidget.LauncherAppWidgetInfo;

class CallbackAppRunnable implements Runnable {
    final LoaderTask loaderTask;
    final LauncherCallbacks callbacks;
    final LauncherAppWidgetInfo info;

    CallbackAppRunnable(LoaderTask loaderTask, LauncherCallbacks callbacks,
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
