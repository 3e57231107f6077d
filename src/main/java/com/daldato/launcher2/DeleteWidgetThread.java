package com.daldato.launcher2;

/**
 * Calls deleteAppWidgetId on a separate thread named by arg1.
 */
class DeleteWidgetThread extends Thread {
    final Launcher launcher;
    final DXLauncherAppWidgetInfo widgetInfo;

    DeleteWidgetThread(Launcher _launcher, String arg1, DXLauncherAppWidgetInfo _widgetInfo) {
        super(arg1);
        launcher = _launcher;
        widgetInfo = _widgetInfo;
    }

    @Override
    public void run() {
        launcher.getAppWidgetHost().deleteAppWidgetId(widgetInfo.appWidgetId);
    }
}
