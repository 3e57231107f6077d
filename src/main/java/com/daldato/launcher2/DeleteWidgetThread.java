package com.daldato.launcher2;

/**
 * Calls deleteAppWidgetId on a separate thread with the given name.
 */
class DeleteWidgetThread extends Thread {
    final Launcher launcher;
    final DXLauncherAppWidgetInfo widgetInfo;

    DeleteWidgetThread(Launcher _launcher, String name, DXLauncherAppWidgetInfo _widgetInfo) {
        super(name);
        launcher = _launcher;
        widgetInfo = _widgetInfo;
    }

    @Override
    public void run() {
        launcher.getAppWidgetHost().deleteAppWidgetId(widgetInfo.appWidgetId);
    }
}
