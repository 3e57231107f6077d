/*
 * Binds an app widget item through the validated callbacks with a null completion runnable, so
 * none of WidgetLoadedRunnable's counting happens; nothing runs when getValidCallbacks returns
 * null.
 */
package com.daldato.launcher2;

import com.daldato.launcher2.dxwidgethost.AppWidgetItem;

class WidgetClearRunnable implements Runnable {
    final LoaderTask loaderTask;
    final LauncherCallbacks callbacks;
    final AppWidgetItem widgetInfo;

    WidgetClearRunnable(LoaderTask loaderTask, LauncherCallbacks callbacks, AppWidgetItem widgetInfo) {
        this.loaderTask = loaderTask;
        this.callbacks = callbacks;
        this.widgetInfo = widgetInfo;
    }

    public void run() {
        LauncherCallbacks cobj = loaderTask.getValidCallbacks(callbacks);
        if (cobj != null) {
            cobj.bindAppWidget(widgetInfo, null);
        }
    }
}
