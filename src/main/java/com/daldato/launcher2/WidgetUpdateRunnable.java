/*
 * Binds an app widget item through the validated callbacks and hands over a WidgetLoadedRunnable
 * built on this task, so each completion reaches this loader task's counters; nothing happens when
 * getValidCallbacks returns null.
 */
package com.daldato.launcher2;

import com.daldato.launcher2.dxwidgethost.AppWidgetItem;

class WidgetUpdateRunnable implements Runnable {
    final LoaderTask loaderTask;
    final LauncherCallbacks callbacks;
    final AppWidgetItem widgetInfo;

    WidgetUpdateRunnable(LoaderTask loaderTask, LauncherCallbacks callbacks, AppWidgetItem widgetInfo) {
        this.loaderTask = loaderTask;
        this.callbacks = callbacks;
        this.widgetInfo = widgetInfo;
    }

    public void run() {
        LauncherCallbacks cobj = loaderTask.getValidCallbacks(callbacks);
        if (cobj != null) {
            cobj.bindAppWidget(widgetInfo, new WidgetLoadedRunnable(this));
        }
    }
}
