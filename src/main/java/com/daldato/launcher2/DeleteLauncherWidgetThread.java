package com.daldato.launcher2;

import com.daldato.launcher2.appwidget.LauncherAppWidgetHost;
import com.daldato.launcher2.appwidget.LauncherAppWidgetInfo;

/**
 * Deletes through the host passed in, not through the launcher's own host. name becomes the thread
 * name, and launcher is not used.
 */
class DeleteLauncherWidgetThread extends Thread {
    final Launcher launcher;
    final LauncherAppWidgetHost host;
    final LauncherAppWidgetInfo info;

    DeleteLauncherWidgetThread(Launcher _launcher, String name, LauncherAppWidgetHost _host,
            LauncherAppWidgetInfo _info) {
        super(name);
        launcher = _launcher;
        host = _host;
        info = _info;
    }

    @Override
    public void run() {
        host.deleteAppWidgetId(info.appWidgetId);
    }
}
