package com.daldato.launcher2;

import com.daldato.launcher2.appwidget.LauncherAppWidgetHost;
import com.daldato.launcher2.appwidget.LauncherAppWidgetInfo;

/**
 * Deletes through the host passed in, not through the launcher's own host. arg1 becomes the thread
 * name, and launcher is not used.
 */
class DeleteLauncherWidgetThread extends Thread {
    final Launcher launcher;
    final LauncherAppWidgetHost host;
    final LauncherAppWidgetInfo info;

    DeleteLauncherWidgetThread(Launcher _launcher, String arg1, LauncherAppWidgetHost _host,
            LauncherAppWidgetInfo _info) {
        super(arg1);
        launcher = _launcher;
        host = _host;
        info = _info;
    }

    @Override
    public void run() {
        host.deleteAppWidgetId(info.appWidgetId);
    }
}
