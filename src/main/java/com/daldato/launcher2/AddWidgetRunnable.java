/*
 * Runnable that stores a widget item through LauncherModel.addItemToDatabase, taking container,
 * screen and cell coordinates from the item itself and passing false as the last argument.
 */
package com.daldato.launcher2;

import com.daldato.launcher2.dxwidgethost.AppWidgetItem;

class AddWidgetRunnable implements Runnable {
    final Launcher launcher;
    final AppWidgetItem widgetInfo;

    AddWidgetRunnable(Launcher _launcher, AppWidgetItem _widgetinfo) {
        launcher = _launcher;
        widgetInfo = _widgetinfo;
    }

    @Override
    public void run() {
        LauncherModel.addItemToDatabase(launcher.getApplicationContext(), widgetInfo, widgetInfo.container,
                widgetInfo.screen, widgetInfo.cellX, widgetInfo.cellY, false);
    }
}
